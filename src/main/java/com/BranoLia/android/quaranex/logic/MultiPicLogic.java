/*
 * Keeps the list behind a picture grid in which one placeholder entry, its localfileName equal to
 * mAddPath, acts as the "+" button at the end. Tapping the "+" opens a dialog that starts the
 * camera or the gallery; the host activity must hand the returned request code and Intent to
 * photoResult or selPhotoResult. New pictures go in at index size-1, just before the placeholder,
 * and deleteTheLast drops the final entry once the list reaches maxCount+1, so a full list no
 * longer shows "+". refreshDel removes a deleted picture, puts the placeholder back and refreshes
 * the adapter given through setBaseAdapter.
 */
package com.BranoLia.android.quaranex.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYChatUtil;
import com.BranoLia.android.quaranex.common.IWUCommonSelectorDialog;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.BmpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PhotoUtil;
import com.rentenia.util.PrefUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.rentenia.discuss.PicDto;

/**
 * 选照片的逻辑
 * 
 */
public class MultiPicLogic {
    public static final String LOCAL_PIC = "local_pic";
    public static final String NET_PIC = "net_pic";
    /**
     * Shared with the grid adapter and with the album viewer, so changes here are what the grid
     * shows after a refresh.
     */
    public List<PicDto> mDataList = new ArrayList<PicDto>();
    private Activity mActivity;

    private PicDto selItem;
    private BaseAdapter mBaseAdapter;

    /**
     * Static, so it holds the placeholder path of the most recently built instance; each instance
     * compares against its own mAddPath.
     */
    public static String ADD_PATH = "";// 添加的按钮
    private String mAddPath = "";

    /**
     * Request code for the gallery pick; selPhotoResult handles only this value.
     */
    public final int PHOTOHRAPH = 1; // 相册
    /**
     * Request code for the camera; photoResult handles only this value.
     */
    public final int PHOTORESOULT = 3; // 拍照

    /**
     * Counts pictures and placeholder together: with 8, seven pictures plus "+" is the most before
     * the "+" is dropped.
     */
    public int maxCount = 8; // 最大张数

    /**
     * Set by takePhoto as the camera's output file and cleared by photoResult once the picture is
     * added.
     */
    private File photoFile; // 图片文件
    private String mPicType = "";

    /**
     * 多张选择图片的逻辑类
     * 
     * @param activity
     * @param maxCount
     *            最大选取张
     * @param PicType
     *            本地的-LOCAL_PIC 网络的-NET_PIC
     */
    public MultiPicLogic(Activity activity, int maxCount, String PicType) {
        // maxCount is set before init, because the placeholder is added only while the list is
        // below maxCount.
        this.maxCount = maxCount;
        mPicType = PicType;
        init(activity);
    }

    /**
     * 最大张数使用默认值
     * 
     * @param activity
     * @param PicType
     */
    public MultiPicLogic(Activity activity, String PicType) {
        // Keeps the default maxCount of 8; mPicType is set after init, which is fine because add
        // does not read it.
        init(activity);
        mPicType = PicType;
    }

    /**
     * Uses the second placeholder path and always treats pictures as NET_PIC.
     */
    public MultiPicLogic(Activity activity, int maxCount) {
        this.maxCount = maxCount;
        mPicType = NET_PIC;
        initPersonAdd(activity);
    }

    private void initPersonAdd(Activity activity) {
        mActivity = activity;
        ADD_PATH = "drawable://2130838652";
        mAddPath = ADD_PATH;
        add();
    }

    private void init(Activity activity) {
        mActivity = activity;
        ADD_PATH = "drawable://2130837506";
        mAddPath = ADD_PATH;
        add();
    }

    private void add() {
        PicDto file = new PicDto();
        file.localfileName = mAddPath;
        file.serverFileName = mAddPath;
        // With maxCount of 0 or less the placeholder is never added and the list stays empty.
        if (mDataList.size() < maxCount) {
            mDataList.add(file);
        }
    }

    /**
     * The placeholder opens the add dialog; any other entry opens the album viewer at that
     * position with the full list and mPicType.
     */
    public void clickPic(int position) {
        selItem = mDataList.get(position);
        if (mAddPath.equals(selItem.localfileName)) {

            clickAddBtn();
        } else {
            DynUIHelper.gotoAlbumShow(mActivity, position, mDataList, PrefUtil.getUid(), mPicType);
        }

    }

    /**
     * 删除最后一项
     */
    public void removeLast() {
        // With maxCount 8: size 5 removes the last entry, usually the "+"; size 8 removes index 7
        // only if it is the "+"; size 10 removes entries from the end until 8 remain.
        if (mDataList.size() < maxCount && mDataList.size() > 0) {
            mDataList.remove(mDataList.size() - 1);
        } else if (mDataList.size() == maxCount) {
            String lastpath = mDataList.get(maxCount - 1).localfileName;
            if (mAddPath.equals(lastpath)) {
                mDataList.remove(maxCount - 1);
            }
        } else if (mDataList.size() > maxCount) {
            int size = mDataList.size();

            for (int i = size; i > maxCount; i--) {
                mDataList.remove(i - 1);
            }

        }
    }

    /**
     * 删除最后一项 传入一个list
     */
    public void removeLast(List<PicDto> tempDataList) {
        // Same rules as removeLast() on the given list, except that a list already over maxCount
        // is left unchanged.
        if (tempDataList.size() < maxCount && tempDataList.size() > 0) {
            tempDataList.remove(tempDataList.size() - 1);
        } else if (tempDataList.size() == maxCount) {
            String lastpath = tempDataList.get(maxCount - 1).localfileName;
            if (mAddPath.equals(lastpath)) {
                tempDataList.remove(maxCount - 1);
            }
        }
    }

    /**
     * 添加拍照得到的图片 如果大于最大值，则把最后一个删掉
     * 
     * @param requestCode
     * @return 添加的图片, 没有则为null
     */
    public PicDto photoResult(int requestCode) {
        PicDto picDto = null;
        // Needs the photoFile left by takePhoto and a file the camera really wrote. With maxCount
        // 8 and seven pictures plus "+", the new picture makes nine entries and deleteTheLast
        // drops the "+".
        if (requestCode == PHOTORESOULT && photoFile != null && photoFile.exists()) {
            picDto = getFileByPath(photoFile.getAbsolutePath());
            mDataList.add(mDataList.size() - 1, picDto);
            deleteTheLast();
            photoFile = null;
        }
        return picDto;
    }

    /**
     * 获取到相册的照片 返回文件路径
     * 
     * @param requestCode
     * @param data
     * @return
     */
    public PicDto selPhotoResult(int requestCode, Intent data) {
        PicDto picDto = null;
        // A null Intent, such as from a cancelled pick, returns null and leaves the list
        // untouched.
        if (data == null) {
            picDto = null;

        } else {
            if (requestCode == PHOTOHRAPH) {
                Uri uri = data.getData();
                if (uri != null) {
                    picDto = getFileByUri(uri);
                    // An empty or unresolved path shows a toast and adds nothing, but the PicDto
                    // is still returned.
                    if (picDto.localfileName != null && !"".equals(picDto.localfileName)) {
                        mDataList.add(mDataList.size() - 1, picDto);
                    } else {
                        ToastHelper.makeText(mActivity, "无效路径,请从相册或图库中选取图片");
                    }
                }
            }
            // Runs for any non-null Intent, even when no picture was added.
            deleteTheLast();
        }
        return picDto;
    }

    /**
     * 选却相册的照片
     * 
     * @param requestCode
     * @param data
     */
    public void selPhotoResult2(int requestCode, Intent data) {

        if (data != null) {
            // Reads the "SEL_PHOTO" string list; requestCode is not checked and the list is not
            // trimmed afterwards, so it can go past maxCount.
            List<String> selList = data.getStringArrayListExtra("SEL_PHOTO");
            for (int i = 0; i < selList.size(); i++) {
                PicDto picDto = new PicDto();
                picDto.localfileName = selList.get(i);
                mDataList.add(mDataList.size() - 1, picDto);
            }
        }

    }

    /**
     * 根据Uri获取
     * 
     * @param uri
     * @return PicDto
     */
    private PicDto getFileByUri(Uri uri) {

        PicDto newFile = new PicDto();
        newFile.localfileName = MultiPicLogic.getImagePathByUri(mActivity, uri);
        return newFile;
    }

    public static String getImagePathByUri(Context context, Uri uri) {
        return BmpUtil.getSuitableBmpPath(context, uri);

    }

    public static String getPhotoLocalPath(Bitmap bmp) {
        File imageFile = MultiPicLogic.saveBmpToFile(bmp, 100);
        return imageFile.getAbsolutePath();
    }

    public static File saveBmpToFile(Bitmap bmp, int quality) {
        // The name comes from getFileName(2), so it ends in ".jpg" and is only precise to the
        // second.
        String fileName = MultiPicLogic.getFileName(2);
        String imageFilePath = ChatHelper.saveBitmapToFile(fileName, bmp, quality);
        return new File(imageFilePath);
    }

    /**
     * 获取图片名称 精确到秒
     * 
     * @param flag
     *            1:不带扩展名 其他:带.jpg扩展名
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFileName(int flag) {
        String fileName = "";
        Date date = new Date(System.currentTimeMillis()); // 系统当前时间
        DateFormat dateFormat = null;
        // Both branches use the same year-month-day hour-minute-second pattern with hyphens; flag
        // 1 leaves out ".jpg". Two calls in the same second return the same name.
        if (flag == 1) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            fileName = dateFormat.format(date);
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            fileName = dateFormat.format(date) + ".jpg";
        }
        return fileName;
    }

    private PicDto getFileByPath(String path) {
        PicDto newFile = null;
        try {
            // The stored path joins TRENDS_FILE_PATH with the file's name rather than using path,
            // which matches because takePhoto writes into that directory.
            File file = new File(path);
            if (file != null && file.exists()) {
                newFile = new PicDto();
                newFile.localfileName = Constant.TRENDS_FILE_PATH + file.getName();
                // Reads the EXIF rotation and passes the loaded bitmap, angle and path to
                // PhotoUtil.rotateBitmap.
                int degree = PhotoUtil.readPictureDegree(newFile.localfileName);                
                Bitmap bmp = IWYChatUtil.getSuitableBmp(mActivity, newFile.localfileName);              
                PhotoUtil.rotateBitmap(bmp, degree, newFile.localfileName); // 旋转图片
            }
        } catch (OutOfMemoryError e) {
            IwyLog.e("照片上传", "内存溢出");
        } catch (Exception e) {
            IwyLog.e("照片上传", "异常");
        }  
       
        return newFile;
    }

    /**
     * 点击"+"
     */
    public void clickAddBtn() {
        // The dialog is shown before its texts and listener are set; first item takes a photo,
        // second opens the gallery, last only dismisses. A statistics event is logged each time
        // the dialog opens.
        final IWUCommonSelectorDialog dialog = new IWUCommonSelectorDialog(mActivity);
        dialog.show();
        dialog.setFirstItemText(R.string.pubdyn_pic_takephoto);
        dialog.setSecondItemText(R.string.pubdyn_pic_photo);
        dialog.setLastItemText("取消");
        dialog.setItemSelectorListener(new IWUCommonSelectorDialog.ItemSelectorLister() {

            @Override
            public void onSecondItemClicked() {
                dialog.dismiss();
                selPhoto();
            }

            @Override
            public void onLastItemClicked() {
                dialog.dismiss();
            }

            @Override
            public void onFirstItemClicked() {
                dialog.dismiss();
                takePhoto();
            }
        });
        IWUDataStatistics.onEvent("20", "1009");
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        /* 调用照相机 */
        if (CheckHelper.sdCardExist()) {
            File dir = new File(Constant.TRENDS_FILE_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            photoFile = new File(Constant.TRENDS_FILE_PATH, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight to photoFile, and photoResult later reads that same file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            mActivity.startActivityForResult(intent, PHOTORESOULT);
        }
    }

    /**
     * 获取图片名称
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        String fileName = "";
        Date date = new Date(System.currentTimeMillis()); // 系统当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * 从图库中选择图片
     */
    private void selPhoto() {
        // Does nothing without an SD card; the chosen image returns with PHOTOHRAPH, which
        // selPhotoResult expects.
        if (CheckHelper.sdCardExist()) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);

            /* 取得相片后返回本画面 */
            mActivity.startActivityForResult(intent, PHOTOHRAPH);
        }
    }

    /**
     * 把图片添加到列表里
     * 
     * @param list
     */
    public void addToList(List<PicDto> list) {
        // The given pictures go in at the front, so the placeholder stays last; the trim removes
        // only one entry and only when the size is exactly maxCount+1.
        mDataList.addAll(0, list);
        deleteTheLast();
    }

    private void deleteTheLast() {
        // Only the exact size maxCount+1 is trimmed; a larger list keeps all its entries.
        if (mDataList.size() == (maxCount + 1)) {// 如果大于max 则删除最后一个
            mDataList.remove(mDataList.size() - 1);
        }
    }

    public void refreshDel(String picId) {
        // 已经有的图片删除 传回来的删除id
        for (int i = 0; i < mDataList.size(); i++) {
            PicDto item = mDataList.get(i);
            // Only the first entry whose id matches is removed.
            if (item.id.equals(picId)) {
                mDataList.remove(item);
                break;
            }
        }

        // 如果没有"+号" 则添加一个"+号"
        if (mDataList != null && mDataList.isEmpty()) {
            add();
        }
        if (mDataList != null && mDataList.size() > 0) {
            // An emptied list gets its placeholder from add(); the one added here has no
            // serverFileName, unlike the entry built in add().
            PicDto lastFile = mDataList.get(mDataList.size() - 1);
            // Restores the "+" after a full list shrinks, since deleteTheLast dropped it when the
            // list was full.
            if (!mAddPath.equals(lastFile.localfileName)) { // 如果最后一张不是 + 一条 则加上
                PicDto addFile = new PicDto();
                addFile.localfileName = mAddPath;
                mDataList.add(addFile);
            }
        }

        // 刷新Adapter
        if (mBaseAdapter != null)
            mBaseAdapter.notifyDataSetChanged();
    }

    public BaseAdapter getmBaseAdapter() {
        return mBaseAdapter;
    }

    public void setBaseAdapter(BaseAdapter mBaseAdapter) {
        this.mBaseAdapter = mBaseAdapter;
    }

}
