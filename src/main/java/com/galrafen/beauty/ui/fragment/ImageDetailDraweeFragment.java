/*
 * Shows one image full screen in a zoomable Fresco drawee view. The image comes from the "url"
 * argument: an http address fetched at a size bounded by MAX_SIZE, or a local file path. An
 * AnimatedZoomableController allows pinch zoom between MIN_SACEL_F and MAX_SACEL_F, plus panning
 * without rotation. A gesture listener closes the page on a single tap, toggles between 1x and 2x
 * on a double tap, and during one-finger scrolls decides when the parent view may take the touch.
 * newInstance sets the url argument that onCreate reads.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.zoomable.AnimatedZoomableController;
import com.galrafen.beauty.component.image.zoomable.ZoomableDraweeView;

import java.io.File;

/**查看大图
 */
public class ImageDetailDraweeFragment extends Fragment {
    private static final String TAG = "ImgDetailFragment";
    private String mImageUrl;
    private ZoomableDraweeView imgView;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    /**
     * Used both for the server compression URL and as the decode target size, bounding the width
     * and height of the loaded image.
     */
    public static final int MAX_SIZE = 2048;//大图的最大宽高

    /**
     * Pinch zoom limits: the image can shrink to half its fitted size and grow to twice it. The
     * double-tap zoom uses the upper limit.
     */
    public static final float MIN_SACEL_F=0.5f;
    public static final float MAX_SACEL_F=2.0f;

    /**
     * Direction of the current one-finger drag, locked on the first scroll after a touch down;
     * toString returns the readable name.
     */
    private enum ScrollState {
        HORIZONTAL("Horizontal"),
        VERTICAL("Vertical"),
        NONE("None");

        private String name;

        ScrollState(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Reset to NONE in onDown, so each new gesture picks its direction afresh.
     */
    private ScrollState scrollState = ScrollState.NONE;

    /**
     * Stores the url under "url", the key onCreate reads.
     */
    public static ImageDetailDraweeFragment newInstance(String imageUrl) {
        final ImageDetailDraweeFragment f = new ImageDetailDraweeFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public ImageDetailDraweeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment1, container, false);
        imgView = (ZoomableDraweeView) v.findViewById(R.id.image);
        return v;
    }

    public static final long SCALE_ANIM_TIME = 300L;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is sized to the screen minus the status bar. The double-tap zoom below uses the
        // same height to find the centre.
        imgView.getLayoutParams().width = MyApplication.mScreenWidthPx;
        imgView.getLayoutParams().height = MyApplication.mScreenHeightPx - Util_device.getStatusBarHeight(getActivity());

        final AnimatedZoomableController zoomableController = AnimatedZoomableController.newInstance();
        zoomableController.setEnabled(true);
        zoomableController.setScaleEnabled(true);
        zoomableController.setRotationEnabled(false);
        zoomableController.setMinScaleFactor(MIN_SACEL_F);
        zoomableController.setMaxScaleFactor(MAX_SACEL_F);
        zoomableController.setTranslationEnabled(true);
        imgView.setZoomableController(zoomableController);

        Drawable drawableLoading=getResources().getDrawable(R.drawable.loading_frame);
        // CENTER_INSIDE fits the whole image without cropping, and the loading_frame drawable
        // shows as progress until the image arrives.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setProgressBarImage(drawableLoading, ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        imgView.setHierarchy(hierarchy);

        imgView.setIsLongpressEnabled(false);
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollState = ScrollState.NONE;
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed( MotionEvent e) {
                // Only a confirmed single tap, not the first tap of a double tap, leaves the page.
                Util_skipPage.fragmentBack(getActivity());
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reads the current image-to-view transform. Its translation and scale entries are
                // compared with the view bounds to decide whether the drag should pass to the
                // parent.
                Matrix matrix = new Matrix();
                zoomableController.getImageRelativeToViewAbsoluteTransform(matrix);
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                float tX = matrixValues[Matrix.MTRANS_X];
                float tY = matrixValues[Matrix.MTRANS_Y];
                float h = matrixValues[Matrix.MSCALE_X];
                float v = matrixValues[Matrix.MSCALE_Y];

                if (e2.getPointerCount() == 1) {
                    boolean cancleEvent = false;
                    // The axis is chosen once per gesture by the larger of the first two deltas.
                    // For example, distanceX 12 and distanceY 5 lock it to HORIZONTAL until the
                    // next onDown.
                    if (ScrollState.NONE == scrollState) {
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            scrollState = ScrollState.HORIZONTAL;
                        } else {
                            scrollState = ScrollState.VERTICAL;
                        }
                    }
                    switch (scrollState) {
                        case HORIZONTAL:
                            // A positive distance means the finger moved left or up, since
                            // onScroll reports the previous position minus the current one.
                            if (distanceX > 0) {
                                if (tX + h <= imgView.getWidth()) {
                                    cancleEvent = true;
                                }
                            } else {
                                if (tX >= 0) {
                                    cancleEvent = true;
                                }
                            }
                            break;
                        case VERTICAL:
                            if (distanceY > 0) {
                                if (tY + v <= imgView.getHeight()) {
                                    cancleEvent = true;
                                }
                            } else {
                                if (tY >= 0) {
                                    cancleEvent = true;
                                }
                            }
                            break;
                    }
                    // When the check matches, the parent is allowed to intercept again and the
                    // event is consumed here. Multi-finger scrolls never reach this check.
                    if (cancleEvent) {
                        imgView.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale other than exactly 1 animates back to the identity matrix over
                // SCALE_ANIM_TIME ms.
                float curFactor = zoomableController.getScaleFactor();
                if (curFactor != 1) {
                    zoomableController.setTransform(createMatrix(new float[]{1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f}),
                            SCALE_ANIM_TIME, null);
                } else {
                    // From 1x it zooms to 2x about the view centre, because a point x maps to 2x +
                    // centerX. On a 1080 px wide screen centerX is -540, so the centre 540 maps to
                    // 2*540-540 = 540 again.
                    float centerX = -0.5f * MyApplication.mScreenWidthPx;
                    float centerY = -0.5f * (MyApplication.mScreenHeightPx - Util_device.getStatusBarHeight(getActivity()));

                    zoomableController.setTransform(createMatrix(new float[]{2f, 0f, centerX, 0f, 2f, centerY, 0f, 0f, 1f}),
                            SCALE_ANIM_TIME, null);
                }
                return true;
            }

        };

        imgView.setTapListener(gestureListener);

        Uri imgUri;
        // Server images go through Util_bitmap.getCompressUrl with the 2048 cap. Anything else is
        // treated as a plain file path.
        if (mImageUrl.startsWith("http")) {//服务器图片
            imgUri = Uri.parse(Util_bitmap.getCompressUrl(mImageUrl, MAX_SIZE, MAX_SIZE));
        } else {//本地图片file://
            imgUri = Uri.fromFile(new File(mImageUrl));
        }
        // Auto-rotate applies the image's orientation metadata, and the resize options target
        // MAX_SIZE on each side.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imgUri)
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(MAX_SIZE, MAX_SIZE))
                .build();
        // Passing the old controller lets Fresco reuse it, and animated images start playing on
        // their own.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)//动画效果
                .setOldController(imgView.getController())
                .setImageRequest(request)
                .build();
        imgView.setController(draweeController);

    }

    /**
     * Builds a Matrix from nine row-major values, used for the animated double-tap transforms.
     */
    Matrix createMatrix(float[] nineElements) {
        Matrix newMatrix = new Matrix();
        newMatrix.setValues(nineElements);
        return newMatrix;
    }
}
