/*
 * Uploads one or more local images, each through its own AsyncTask that first checks the file size
 * and, above 2 MB, writes a compressed JPEG copy to send instead. onPostExecute then starts the
 * network request, whose callbacks forward success, failure and progress for each source path to
 * the UploadCallback. A shared counter, raised when a file's request ends in onAfter or when a
 * file is dropped before any request, decides when onAllFinished fires and another batch may
 * start. Temporary compressed copies are deleted when their request ends.
 */
package com.galrafen.beauty.component.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_file;
import com.obdero.util.Util_str;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ImageUploadResp;
import com.galrafen.beauty.util.BitmapUtil;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传支持多图同时上传,压缩在异步任务中进行
 * <br/>使用: 1.new one </br>2.setUploadFiles</br>3.setCallback</br>4.upload
 * 多图与单图上传只是uploadFiles个数不一样
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    /**
     * Not cleared after a batch, so a later upload() sends the same paths again, together with any
     * added through setUploadFiles.
     */
    private List<String> uploadFiles = new ArrayList<>();
    private UploadCallback callback;
    /**
     * Blocks a second batch from starting. It is cleared once as many files have finished, in
     * onAfter or by a failed compression, as there are files.
     */
    private boolean isUploading = false;//正在上传状态
    /**
     * Compared against uploadFiles.size(); reset to 0 at the start of every batch.
     */
    private int uploadFinishCount = 0;//上传完成的图片数

    public ImageUploader(){
    }

    public ImageUploader(String uploadFile){
        this(uploadFile, null);
    }

    public ImageUploader(String uploadFile, UploadCallback callback){
        // An empty or null path leaves the list empty, and upload() then returns without doing
        // anything.
        if(!TextUtils.isEmpty(uploadFile)){
            this.uploadFiles = new ArrayList<>();
            this.uploadFiles.add(uploadFile);
        }
        this.callback = callback;
    }

    public void setUploadFiles(List<String> uploadFiles) {
        Util_array.addAll(this.uploadFiles, uploadFiles, false);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns silently while a batch is running or when there is nothing to send; otherwise it
     * starts one compress-and-upload task per path, and every task's end runs through the shared
     * counter.
     */
    public void upload(){
        if(isUploading) return;//正在上传

        if(uploadFiles == null || uploadFiles.isEmpty()) return;

        this.isUploading = true;//标记正在上传
        this.uploadFinishCount = 0;//标记上传完成图片数
        int size = uploadFiles.size();
        for(int i = 0; i < size; i++) {
            String path = uploadFiles.get(i);
            CompressUploadTask compressUploadTask = new CompressUploadTask();
            compressUploadTask.execute(path);
        }
    }

    /**
     * 判断是否正在上传
     * @return 是否正在上传
     */
    public boolean isUploading(){
        return isUploading;
    }

    /**
     * Counts a file that ended without a network request, so a batch with failed compressions
     * still reaches onAllFinished; with 3 files, one failed compression plus two finished uploads
     * bring the count to 3.
     */
    private void countFinishWithoutUpload(){
        uploadFinishCount++;
        if(uploadFinishCount >= uploadFiles.size()){
            isUploading = false;
            if(callback != null) callback.onAllFinished();
        }
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so the request and the
     * counter updates in that method start from the UI thread.
     */
    class CompressUploadTask extends AsyncTask<String, Void, Result> {
        @Override
        protected void onPostExecute(Result result) {
            // A null result means compression produced no bitmap. This path reports no failure,
            // but still counts toward the batch.
            if(result == null) {
                countFinishWithoutUpload();
                return;
            }
            final String srcPath = result.srcPath;
            String uploadPath = result.uploadPath;

            // An empty upload path is reported as a compression failure for that file and still
            // counted.
            if(TextUtils.isEmpty(uploadPath)) {
                if(callback != null) callback.onFailed("图片压缩失败", srcPath);
                countFinishWithoutUpload();
                return;
            }

            BaseCallback<ImageUploadResp> reqCallback = new BaseCallback<ImageUploadResp>(){
                @Override
                public ImageUploadResp parse(Resp resp) {
                    // If parsing throws, null is returned, and onDataParsed treats a null result
                    // as a failed upload.
                    ImageUploadResp payObj = null;
                    try{
                        payObj = JSON.parseObject(resp.data, ImageUploadResp.class);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    return payObj;
                }

                @Override
                public void onDataParsed(ImageUploadResp result) {
                    super.onDataParsed(result);

                    if(callback != null){
                        if(result != null){
                            callback.success(result, srcPath);
                        }else {
                            callback.onFailed("上传失败", srcPath);
                        }
                    }

                }

                @Override
                public void onRespError(String errCode, String errMsg) {
                    if(callback != null) callback.onFailed(errMsg, srcPath);
                }

                @Override
                public void onDataParsedError(String errData) {
                    if(callback != null) callback.onFailed("服务器异常", srcPath);
                }

                @Override
                public void onNetError(Throwable ex) {
                    if(callback != null) callback.onFailed("网络异常", srcPath);
                }

                @Override
                public void onAfter(int id) {
                    // Checked before the temp file is removed, so onAllFinished can fire while the
                    // last compressed copy still exists.
                    uploadFinishCount++;
                    int size = uploadFiles.size();
                    Util_log.i(String.format("总共:%d, 上传完成:%d", size, uploadFinishCount));

                    if(uploadFinishCount >= size){//已经上传完成
                        isUploading = false;//标记上传状态
                        if(callback != null) callback.onAllFinished();
                    }

                    // The paths differ only when doInBackground wrote a compressed copy, so the
                    // original image is never deleted here.
                    if(!Util_str.equals(srcPath, uploadPath)){//如果压缩过,即原文件跟压缩后的文件不一样,删除该上传文件
                        File tmpFile = new File(uploadPath);
                        if(tmpFile.exists()) tmpFile.delete();
                    }
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    Util_log.i(String.format("上传文件:%s,  progress=%f", srcPath, progress));
                    if(callback != null) callback.onLoading(srcPath, progress);
                }
            };

            RequestUrl_image.upload("1", uploadPath, reqCallback);
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result;
            String srcPath = params[0];
            File bmpFile = new File(srcPath);
            long bmpSpaceSize = Util_file.getFileOrDirSize(bmpFile);//获取原图大小
            Log.i(TAG, String.format("原图大小,%fMB", bmpSpaceSize/1024.0/1024.0));
            // The limit is 2*1024*1024 = 2,097,152 bytes: a 1.5 MB file is sent as is, with equal
            // source and upload paths, while a 3 MB file is scaled toward that size and saved as a
            // JPEG temp file.
            if(bmpSpaceSize <= 2*1024*1024){//<=2M直接上传
                result = new Result(srcPath, srcPath);
            }else{//>2M压缩图片
                Bitmap bitmap = BitmapUtil.compressImgSize(srcPath, 2*1024*1024);
                if(bitmap != null){
                    // The temp name comes from the current time in milliseconds, so two tasks
                    // saving in the same millisecond would get the same name.
                    String tempPath = AppConstant.APPDIR_IMG + System.currentTimeMillis() +".jpg";
                    Util_bitmap.saveBitmap(bitmap, tempPath, Bitmap.CompressFormat.JPEG);

                    long newSpaceSize = Util_file.getFileOrDirSize(new File(tempPath));//获取压缩后大小
                    Log.i(TAG, String.format("压缩后大小:%fMB", newSpaceSize/1024.0/1024.0));
                    // Recycled only after the bitmap has been written to the file.
                    bitmap.recycle();

                    result = new Result(srcPath, tempPath);//上传压缩图路径
                }else{
                    result = null;
                }
            }

            return result;
        }
    }

    /**
     * Source path paired with the path actually sent; the two are equal when no compression took
     * place.
     */
    class Result{
        String srcPath;
        String uploadPath;
        public Result(String srcPath, String uploadPath){
            this.srcPath = srcPath;
            this.uploadPath = uploadPath;
        }
    }

    /**
     * Every method has an empty body, so callers override only the events they want.
     */
    public static class UploadCallback{
        /**
         * 上传成功
         * @param resp 上传返回响应数据
         * @param srcPath 从本地加载的的图片绝对路径
         */
        public void success(ImageUploadResp resp, String srcPath){

        }

        /**
         * 上传失败
         * @param errMsg 错误提示信息
         * @param srcPath 从本地加载的的图片绝对路径
         */
        public void onFailed(String errMsg, String srcPath){

        }

        /**
         * 上传过程中被取消
         * @param srcPath 从本地加载的的图片绝对路径
         */
        public void onCancel(String srcPath){

        }

        /**
         * 所有的图片上传完成
         */
        public void onAllFinished(){

        }

        /**
         * 上传过程中的进度
         * @param progress 进度
         * @param srcPath 从本地加载的的图片绝对路径
         */
        public void onLoading(String srcPath, float progress){

        }
    }
}
