/*
 * Loads images into Fresco drawee views by building an image request and a controller and handing
 * the controller to the view, and skips the load when the view's tag shows that the same address
 * is already displayed with a drawable. All request building goes through one static
 * ImageRequestBuilder and one static controller builder. Every DraweeView overload fills in
 * defaults and ends in the eight-argument version, which can rewrite the address to a
 * server-resized one and caps the decode size by the screen-derived limits below.
 */
package com.galrafen.beauty.component.image;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.obdero.util.Util_bitmap;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.model.model.ImageReqParam;
import com.galrafen.beauty.util.Util_view;

/**
 * 基于Fresco的图片加载工具类
 */
public class Util_fresco {
	private static final String TAG = "Util_fresco";
	/**
	 * Shared by every method here; each call sets only the options it names, so any other option
	 * keeps the value the previous call left on it.
	 */
	private static ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY);
	/**
	 * Also shared; a listener, auto-play flag or old controller set by one call stays on it until
	 * another call changes it.
	 */
	private static PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();

	/**
	 * 加载图片
	 * @param draweeView 显示图片的控件
	 * @param url 图片路径
	 */
	public static final void setDraweeImage(SimpleDraweeView draweeView, String url, ResizeOptions resizeOptions) {
		try {
			Uri imgUri = Uri.parse(url);
			// This overload keeps the plain url string in the tag, while the DraweeView loader
			// below stores a Uri there; both compare the tag to decide whether to reload.
			final String preUri = (String) draweeView.getTag();
			if(url.equals(preUri) && draweeView.getDrawable() != null) {
				Log.e("aaa", String.format("not set, preUrl = %s, uirl = %s", preUri, url));
			}else{
				// Only source, resize options and the small image type are set, so priority,
				// postprocessor and rotation stay as the shared builder last had them.
				ImageRequest request = requestBuilder
						.setSource(imgUri)
						.setResizeOptions(resizeOptions)
						.setImageType(ImageRequest.ImageType.SMALL)
						.build();

				DraweeController controller = pipelineDraweeControllerBuilder.setImageRequest(request)
						.setOldController(draweeView.getController())
						.build();
				draweeView.setController(controller);
				draweeView.setTag(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the image and the url that setDraweeImage keeps in the tag, so a later call with that
	 * url loads it again.
	 */
	public static void clearDraweeImage(SimpleDraweeView draweeView) {
		draweeView.setImageURI((Uri) null);
		draweeView.setTag(null);
	}

	public static ImageRequest newImageRequest(Uri uri, ResizeOptions resizeOptionss){
		return newImageRequest(uri, resizeOptionss, null);
	}
	public static String getLocalUrl(int drawable){
		return "res:///"+drawable;
	}

    /**
     *
     * @param uri
     * @param resizeOptions 加载网络图片时常用
     * @param postprocessor
     * @return
     */
	public static ImageRequest newImageRequest(Uri uri, ResizeOptions resizeOptions, Postprocessor postprocessor){
		return newImageRequest(uri, resizeOptions, postprocessor, Priority.HIGH);
	}

    /**
     *
     * @param uri
     * @param resizeOptions 加载网络图片时常用
     * @param postprocessor
     * @param requestPriority 请求优先级
     * @return
     */
	public static ImageRequest newImageRequest(Uri uri, ResizeOptions resizeOptions, Postprocessor postprocessor, Priority requestPriority){
		// Source, rotation, resize, postprocessor, priority and type are all set on each call, so
		// none of these carry over from an earlier request.
		return requestBuilder
                .setSource(uri)
				.setAutoRotateEnabled(true)
				.setResizeOptions(resizeOptions)
				.setPostprocessor(postprocessor)
				.setRequestPriority(requestPriority)
				.setImageType(ImageRequest.ImageType.DEFAULT)
				.build();
	}

	public static DraweeController newDraweeControler(ImageRequest imageRequest){
		return newDraweeControler(imageRequest, null);
	}

	/**
	 *
	 * @param imageRequest
	 * @param controllerListener 可以在图片下载完成，及其它情况时设置事件
     * @return
     */
	public static DraweeController newDraweeControler(ImageRequest imageRequest, ControllerListener controllerListener){
		// A null old controller makes Fresco build a fresh controller, and the listener, possibly
		// null, replaces whatever the shared builder held.
		return pipelineDraweeControllerBuilder
				.setAutoPlayAnimations(true)
				.setImageRequest(imageRequest)
				.setControllerListener(controllerListener)
				.setOldController(null)
				.build();
	}

	/**清除缓存*/
	public static void clearMemoryCaches(){
		try{
			Fresco.getImagePipeline().clearMemoryCaches();
			System.gc();
			Log.d(TAG, String.format("clearMemoryCaches called!"));
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取最大加载图片宽度
	 * @return
	 */
	public static int getMaxImgWidth(){
		// Width capped at 720 px: a 1080 px wide screen gives 720, a 480 px screen gives 480.
		return Math.min(MyApplication.mScreenWidthPx, 720);
	}

	/**
	 * 获取最大加载图片高度
	 * @return
	 */
	public static int getMaxImgHeight(){
		// Keeps the screen's aspect ratio, multiplying before dividing to limit integer rounding:
		// 1080x1920 gives 720*1920/1080 = 1280. A screen width of 0 throws ArithmeticException.
		return getMaxImgWidth()*MyApplication.mScreenHeightPx/MyApplication.mScreenWidthPx;
	}

	/**
	 * 获取图片请求的宽，高
	 * @return
	 */
	public static final int getMaxImgReqWidth(){
		// Same values as the getMaxImg pair; these two bound the server-side resize address, the
		// other pair the decode resize options.
		return Math.min(MyApplication.mScreenWidthPx, 720);
	}

	public static final int getMaxImgReqHeight(){
		return getMaxImgReqWidth()*MyApplication.mScreenHeightPx/MyApplication.mScreenWidthPx;
	}
	/**
	 * 显示图片(获取默认宽高度)
	 * @param draweeView
	 * @param url
	 */
	public static final void setDraweeImage(DraweeView draweeView, String url) {
		// Uses the view's size from Util_view as width and height, which the loader then caps at
		// the screen-derived limits.
		int[] size = Util_view.getViewSizeDefault(draweeView);
		setDraweeImage(draweeView, url, size[0], size[1], null);
	}


	/**
	 * 显示图片(获取默认宽高度)
	 * @param draweeView
	 * @param url
	 * @param controlListener
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, ControllerListener controlListener) {
		int[] size = Util_view.getViewSizeDefault(draweeView);
		setDraweeImage(draweeView, url, size[0], size[1], 0, Util_bitmap.getRecommendFormat(url), controlListener);
	}

	/**
	 * 显示图片(原始图片的宽度,高度默认)
	 * @param draweeView
	 * @param url 图片路径
	 * @param width 图片宽度(px)
	 */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width) {
		setDraweeImage(draweeView, url, width, null);
	}

	/**
	 * 显示图片(原始图片的宽度,高度默认)
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param cListener
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, ControllerListener cListener) {
		setDraweeImage(draweeView, url, width, 0, cListener);
	}

	/**
	 * 显示图片(原始图片的宽度,高度)
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param height
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, int height) {
		setDraweeImage(draweeView, url, width, height, null);
	}

	/**
	 * 显示图片(原始图片的宽度,高度)
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param height
	 */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, int height, ControllerListener cListener) {
		setDraweeImage(draweeView, url, width, height, 0, Util_bitmap.getRecommendFormat(url), cListener);
	}

	/**
	 * 显示图片(图片质量链接默认值)
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param height
	 * @param quality 图片压缩的质量(0~100)
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, int height, int quality){
		setDraweeImage(draweeView, url, width, height, quality, Util_bitmap.getRecommendFormat(url));
	}

	/**
	 * 显示图片
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param height
	 * @param quality
	 * @param format
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, int height, int quality, String format) {
		setDraweeImage(draweeView, url, width, height, quality, format, null);
	}

	/**
	 * 显示图片
	 * @param draweeView
	 * @param url
	 * @param width
	 * @param height
	 * @param quality
	 * @param format
	 * @param cListener
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, int width, int height, int quality, String format, ControllerListener cListener) {
		setDraweeImage(draweeView, url, width, height, quality, format, true, cListener);
	}

	/**
	 * 显示图片
	 * @param draweeView
	 * @param url
	 * @param param 图片请求参数
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, ImageReqParam param) {
		setDraweeImage(draweeView, url, param, null);
	}

	/**
	 * 显示图片
	 * @param draweeView
	 * @param url
	 * @param param 图片请求参数
	 * @param cListener
     */
	public static final void setDraweeImage(DraweeView draweeView, String url, ImageReqParam param, ControllerListener cListener) {
		// Only this overload lets the caller turn off server compression; the other DraweeView
		// overloads pass true.
		setDraweeImage(draweeView, url, param.width, param.height, param.quality, param.format, param.compressByServer, cListener);
	}

	/**
	 * 加载图片
	 * @param draweeView 显示图片的控件
	 * @param url 图片路径
	 */
	public static final void setDraweeImage(DraweeView draweeView, String url,
			int width, int height, int quality, String format, boolean compressByServer, ControllerListener controlListener) {
		// A null view does nothing, and a null url becomes an empty string so parsing never
		// receives null.
		if(draweeView == null) return;
		if(url == null) url = "";
		Uri imgUri;
		if(compressByServer){//通过服务器取裁剪压缩图片
			// The address is rewritten with the requested size capped by the request limits: width
			// 1000 on a 1080 px screen goes as 720, while a width of 0 stays 0 since min(0, 720)
			// is 0.
			url = Util_bitmap.getCompressUrl(url, Math.min(width, getMaxImgReqWidth()), Math.min(height, getMaxImgReqHeight()), quality, format);
			imgUri = Uri.parse(url);
		}else{
			imgUri = Uri.parse(url);
		}

		if(imgUri == null) {
			imgUri = Uri.EMPTY;
		}

		final Uri preUri = (Uri) draweeView.getTag();
		// The tag holds the final, possibly rewritten, Uri, so a change of size, quality or format
		// gives a new address and reloads, while the same address with a drawable already shown is
		// skipped.
		if(!imgUri.equals(preUri) || draweeView.getDrawable() == null) {
			GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
			// Turns off the fade-in on this view's hierarchy; the setting stays on the view for
			// later loads.
			if(hierarchy != null) hierarchy.setFadeDuration(0);

			if(requestBuilder == null ) {
				requestBuilder = ImageRequestBuilder.newBuilderWithSource(imgUri);
				requestBuilder.setAutoRotateEnabled(true);
			}else{
				// Postprocessor, priority and image type are reset because other methods here
				// leave their own values on the shared builder.
				requestBuilder.setSource(imgUri)
						.setPostprocessor(null)
						.setRequestPriority(Priority.HIGH)
						.setImageType(ImageRequest.ImageType.DEFAULT);
			}

			int rqWidth, rqHeight;
			// A width or height of 0 or less takes the full limit, otherwise the smaller value
			// wins: 300 x 0 on a 1080x1920 screen resizes to 300 x 1280.
			rqWidth = width <= 0 ? getMaxImgWidth() : Math.min(width, getMaxImgWidth());
			rqHeight = height <= 0 ? getMaxImgHeight() : Math.min(height, getMaxImgHeight());
			requestBuilder.setResizeOptions(new ResizeOptions(rqWidth, rqHeight));

			if(pipelineDraweeControllerBuilder == null) pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();

			pipelineDraweeControllerBuilder.setImageRequest(requestBuilder.build())
					.setAutoPlayAnimations(true)
					.setControllerListener(controlListener)
					.setOldController(draweeView.getController());

			draweeView.setController(pipelineDraweeControllerBuilder.build());
			draweeView.setTag(imgUri);
		}
	}
	/**
	 * 设置图片视图
	 * @param simpleDraweeView
	 * @param imgUri
	 * @param iv_isdaren 大V标签
	 * @param isdaren 是否大V
	 */
	public static void setCicleImg(DraweeView simpleDraweeView, Uri imgUri, ImageView iv_isdaren, String isdaren) {
		// Nothing happens for a null view or Uri; otherwise the badge is visible only when isdaren
		// is "1" and is hidden with INVISIBLE, which keeps its layout space, before the image
		// loads at the view's default size.
		if(simpleDraweeView == null) return;
		if(imgUri == null) return;
		if(iv_isdaren != null){
			iv_isdaren.setVisibility("1".equals(isdaren) ? View.VISIBLE : View.INVISIBLE);
		}
		setDraweeImage(simpleDraweeView, imgUri.toString());
	}
}
