/*
 * Binds a list of CategoryInfo offers to reusable category_item rows. Each row's button label
 * comes from the offer type, whether its package is installed, whether its APK is already on disk,
 * and a LogManager status. getView classifies the row through getItemViewType, writes the label,
 * tags the button with the download URL and attaches a ButtonClickListener, which acts on that
 * label. Download progress arrives through handler, which finds the button by its URL tag in
 * listView and updates statusMap and pendingCount. getView reads statusMap back for download rows,
 * so a row's text survives recycling; listView stays null until the first row is bound.
 */
package com.zenvero.reward.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ImageLoader2;
import com.zenvero.download.utils.OfferLauncher;

import java.util.HashMap;
import java.util.List;

/**
 * 下载列表适配器类
 * */
public final class AppListAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    /**
     * Asked by getItemViewType whether a package has status "6"; ButtonClickListener also writes
     * the stage-two log through it.
     */
    LogManager logManager;
    /**
     * Shared ApkManager used here to test installed packages, and by ButtonClickListener to
     * install, launch and start process checks.
     */
    ApkManager installHelper;
    //记录下载数量
    public int pendingCount = 0;
    //处理下载进度
    public Handler handler = new DownloadHandler(this);
    private ImageLoader2 imageLoader;

    /**
     * Raw list of CategoryInfo that getCount, getItemViewType and getView index by position, so it
     * must be set before the list is shown.
     */
    private List items;
    Context context;
    private volatile boolean idle = true;
    /**
     * Maps a download URL to its last button text, such as "下载", "等待", a percentage, "安装赚钱" or
     * "失败". getView, both click listeners and DownloadHandler write it.
     */
    HashMap statusMap;
    /**
     * Taken from the parent in every getView call; DownloadHandler searches it for the button
     * tagged with a URL.
     */
    ListView listView;

    public AppListAdapter(Context context, List items){
        this.context = context;
        this.items = items;
        logManager = new LogManager(this.context);
        installHelper = ApkManager.getInstance(context);
        statusMap = new HashMap();
    }

    /**
     * Builds a long toast from exit_dialog_experience with its confirm and cancel buttons hidden,
     * so only the yellow heading and the white message show. message passes through Html.fromHtml,
     * so any markup in it is rendered. The toast is centred horizontally, 250 pixels above the
     * bottom.
     */
    public static void showExperienceToast(Context context,String message) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout exit_view = (LinearLayout) inflater.inflate(R.layout.exit_dialog_experience, null);
        //通过代码设置透明度
        exit_view.getBackground().setAlpha(2500);

        TextView contentTxt = (TextView) exit_view.findViewById(R.id.content);
        TextView exitContentTxt = (TextView) exit_view.findViewById(R.id.exitcontent);
        exitContentTxt.setText(Html.fromHtml("<font color='white'>" + message + "</font>"));
        contentTxt.setText(Html.fromHtml("<font color='yellow'>特别提示</font>"));
        Button confirm = (Button) exit_view.findViewById(R.id.confirm);
        Button cancel = (Button) exit_view.findViewById(R.id.cancel);
        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 250);
        toast.setView(exit_view);
        toast.show();
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the new list to appear.
     */
    public final void setItems(List items){
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Only ZHUANQIANER_TYPE offers get a button state; every other type returns 0, the details
     * mode. For that type the checks run in order: installed with status "6" gives 3, installed
     * otherwise gives 2, APK already downloaded gives 1, else 4. Example: a package that is not
     * installed but whose APK is on disk returns 1 and shows "安装赚钱".
     */
    public final int getItemViewType(int position) {
        CategoryInfo cateInfo = (CategoryInfo) items.get(position);
        if(cateInfo.getCateType().equals(OfferLauncher.ZHUANQIANER_TYPE)){
            if(installHelper.isPackageInstalled(cateInfo.getCatePkgName())){
                if(logManager.hasPkgWithStatus(cateInfo.getCatePkgName(), "6"))
                    //体验赚钱
                    return 3;

                //打开
                return 2;
            }
            if(ApkManager.isApkDownloaded(cateInfo.getCateDownUrl()))
                //安装赚钱
                return 1;

            //下载
            return 4;
        }
        return 0;//详情模式
    }
    /**
     * Reuses convertView and its ViewHolder when one is given. Every call resets the tag, label,
     * listener, texts and icon, because a recycled row still holds the previous offer's values.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CategoryInfo cateInfo = (CategoryInfo) items.get(position);
        listView = (ListView)parent;
        final ViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
            holder = new ViewHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.cateName);
            holder.intro = (TextView) convertView.findViewById(R.id.cateIntro);
            holder.icon = (ImageView) convertView.findViewById(R.id.cateIcon);
            holder.pointIcon = (ImageView) convertView.findViewById(R.id.imgpoint);
            holder.button = (Button)convertView.findViewById(R.id.btn);
            holder.clickIcon = (ImageView) convertView.findViewById(R.id.click_me);

            // Seeded only when a row is inflated; a URL first bound into a recycled row gets an
            // entry only once a click or the handler writes one.
            statusMap.put(cateInfo.getCateDownUrl(),"下载");
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.clickIcon.setVisibility(View.GONE);
        // The URL tag is how DownloadHandler finds this button again with findViewWithTag.
        holder.button.setTag(cateInfo.getCateDownUrl());

        if(getItemViewType(position) == 1){
            holder.button.setText("安装赚钱");
            holder.pointIcon.setVisibility(View.VISIBLE);
        }
        else if(getItemViewType(position) == 0){
            holder.button.setText("详情");
        }
        else if(getItemViewType(position) == 3){
            holder.button.setText("体验赚钱");
            holder.pointIcon.setVisibility(View.VISIBLE);
        }
        else if(getItemViewType(position) == 2){
            holder.button.setText("打开");
        }
        else{
            // For type 4 the label stays "下载" when the reused button already reads "下载" or is
            // empty. Otherwise the URL's statusMap entry is shown, so a row bound mid-download
            // shows, say, "45%".
            if(holder.button.getText().equals("下载") || holder.button.getText().equals("") || holder.button.getText().equals(null))
                holder.button.setText("下载");
            else
                holder.button.setText((CharSequence) statusMap.get(cateInfo.getCateDownUrl()));
        }
        // A new listener per bind captures this row's offer and holder, so a tap always acts on
        // the offer currently shown.
        ButtonClickListener btnListener = new ButtonClickListener(this, cateInfo, holder);
        holder.button.setOnClickListener(btnListener);

        //设置文字框
        holder.name.setText(Html.fromHtml(cateInfo.getCateName()));
        holder.intro.setText(Html.fromHtml(cateInfo.getCateIntro()));

        //设置item图片
        holder.icon.setTag(Integer.valueOf(position));
        // The placeholder goes in first so a recycled row does not keep the previous offer's icon
        // while ImageLoader2 fetches this one.
        Bitmap imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_photo_loading);
        holder.icon.setImageBitmap(imgBitmap);
        //根据Widget和其对应的图片url记录下来对应关系
        imageLoader = ImageLoader2.getInstance(context);
        imageLoader.display(cateInfo.getCateIcon(), holder.icon);
        return convertView;
    }
    /**
     * Five matches the values 0 to 4 from getItemViewType, giving ListView one recycle pool for
     * each.
     */
    public final int getViewTypeCount() {
        return 5;
    }
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Any state other than a fling rebinds the visible rows, so labels pick up install or download
     * changes once fast scrolling stops.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
        idle = false;
    } else {
        idle = true;
          notifyDataSetChanged();
    }
    }
}
