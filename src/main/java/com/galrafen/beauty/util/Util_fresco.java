/*
 * Loads a URL into a SimpleDraweeView through Fresco's image pipeline, and can clear Fresco's
 * in-memory caches. Two static builders are shared by every call and refilled each time: the
 * request builder gets the source, resize options and image type, and the controller builder wraps
 * that request. A view's tag records the URL it last received, so a repeated call with the same
 * URL is skipped while the view still shows a drawable.
 */
package com.galrafen.beauty.util;

import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class Util_fresco {

	public static final long MIN_MEMORY_SIZE = 6 * 1024 * 1024 ;

	private static final String TAG = "Util_fresco" ;
	
	private static PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder() ;
	/**
	 * Starts with Uri.EMPTY only so the builder can exist; setSource replaces it before each
	 * build.
	 */
	private static ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY);
	
	/**
	 * 同一个url已经显示过图片时不重复设置
	 * @param draweeView
	 * @param uirl
	 * @param resizeOptions 图片解码时的缩放尺寸
	 */
	public static final void setDraweeImage(SimpleDraweeView draweeView, String uirl, ResizeOptions resizeOptions){
		try {
			Uri imgUri = Uri.parse(uirl) ;

			// The tag holds the URL last set by this method; a tag of another type throws
			// ClassCastException, which the catch below turns into a stack trace.
			String preUri = (String) draweeView.getTag() ;
			// Reloads when the URL differs, when no URL was recorded yet, or when the view has
			// lost its drawable.
			if (uirl.equals(preUri) && draweeView.getDrawable() != null) {
				Log.e("aaa", String.format("not set, preUrl = %s, uirl = %s", preUri, uirl)) ;
			} else {
				ImageRequest imageRequest = requestBuilder.setSource(imgUri)
					.setResizeOptions(resizeOptions)
					.setImageType(ImageRequest.ImageType.SMALL)
					.build();
				// Passing the view's current controller lets Fresco reuse it instead of building a
				// fresh hierarchy.
				DraweeController controller = builder.setImageRequest(imageRequest)
					.setOldController(draweeView.getController())
					.build();
				draweeView.setController(controller);
				// The tag is written only after the controller is set, so the next call compares
				// against the image actually requested.
				draweeView.setTag(uirl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void clearMemoryCaches() {
		try {
	        Fresco.getImagePipeline().clearMemoryCaches();
	        // System.gc only asks the VM to collect; it does not wait for or force a collection.
	        System.gc();
	        Log.d(TAG, String.format("clearMemoryCaches called!")) ;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
