/*
 * Binds sign-in offers to category_item rows. Offers whose sort value is 90 or less get a sign-in
 * button whose label follows three static package lists; all others get an open button.
 * startSignIn shows the sign-in condition, launches the app and starts SignInVerifyThread unless
 * the package is already in trialGames. SignProgressHandler, SignResultHandler and ImageHandler
 * find rows by tag in the static listView and move packages between the lists. context, listView
 * and the lists are static, so every instance shares them, holding whatever the last constructor
 * or getView stored.
 */
package com.zenvero.reward.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class SignInAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    /**
     * Obtained from ApkManager with signProgressHandler attached.
     */
    ApkManager installHelper;
    /**
     * The last parsed offer URL, overwritten by each startSignIn.
     */
    Uri uri;
    /**
     * Static so that SignResultHandler, which has no adapter, can show toasts.
     */
    static Context context;
    List items;
    /**
     * Static so that the static signResultHandler can search it; null until the first getView.
     */
    static ListView listView;
    private Handler imageHandler = new ImageHandler(this);
    public Handler signProgressHandler = new SignProgressHandler(this);
    public static Handler signResultHandler = new SignResultHandler();
    private ImageLoader2 imageLoader;
    /**
     * Package-name lists that getView checks in this order: trialGames gives "体验不够",
     * downloadingGames gives "正在下载", openedGames gives "打开". A package in none of them keeps "签到".
     */
    static List trialGames = new ArrayList();
    static List downloadingGames = new ArrayList();
    static List openedGames = new ArrayList();

    Handler resultHandler = new SignInResultHandler(this);
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Any state other than a fling rebinds the visible rows so that labels follow the list
        // changes.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            idle = false;
        } else {
            idle = true;
              notifyDataSetChanged();
        }
    }
    private volatile boolean idle = true;

    /**
     * Writing the static context means a newer instance replaces it for all handlers and toasts.
     */
    public SignInAdapter(Context context, List items){
        SignInAdapter.context = context;
        this.items = items;
        installHelper = ApkManager.getInstanceWithHandler(context, signProgressHandler);
    }
    /**
     * Same toast as AppListAdapter.showExperienceToast: the message is rendered as HTML in white
     * under a yellow heading, shown long, 250 pixels above the bottom.
     */
    public static void showExperienceToast(Context context,String message) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout exit_view = (LinearLayout) inflater.inflate(R.layout.exit_dialog_experience, null);
        //通过代码设置拖明度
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

    //提示签到条件，打开应用，并在未体验时开始签到计时
    static void startSignIn(SignInAdapter adapter, int position, CategoryInfo cateInfo, ApkManager helper, Message2 message) {
        // A non-empty activity_sign_msg wins; otherwise review_time is quoted, for example 60
        // gives "签到60秒后，获取奖励！". Without review_time a fixed 30-second notice is shown. These
        // toasts use the static context.
        adapter.uri = Uri.parse(cateInfo.getCateDownUrl());
        String reviewTime = adapter.uri.getQueryParameter("review_time");
        String signMsg = adapter.uri.getQueryParameter("activity_sign_msg");
        if(reviewTime != null && !reviewTime.equals("")){
            if(signMsg != null && !signMsg.equals("")){
                Toast.makeText(context, signMsg, Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(context, "签到" + reviewTime + "秒后，获取奖励！", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(context, "体验秒30秒后签到！", Toast.LENGTH_SHORT).show();
        }
        // The app is always launched, but verification starts only when the package is not yet in
        // trialGames, so a second tap during a trial only relaunches it.
        helper.launchApp(message.getPkgName());
        if(!trialGames.contains(message.getPkgName())){
            new SignInVerifyThread(adapter, reviewTime, cateInfo, message, position).start();
        }
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged.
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
     * A null sort gives 0. Otherwise the sort string is parsed as an integer: above 90 gives 0,
     * and 90 or below gives 1. For example, "85" gives 1 and "95" gives 0. A non-numeric sort
     * throws NumberFormatException.
     */
    public final int getItemViewType(int position) {
        return ((CategoryInfo) items.get(position)).getCateSort() == null ? 0 : Integer.valueOf(((CategoryInfo) items.get(position)).getCateSort()) > 90 ? 0 : 1;
    }

    /**
     * Without a view holder, each bind looks up the child views again. Label and listener are
     * reset every time because rows are recycled.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CategoryInfo cateInfo = (CategoryInfo) items.get(position);

        listView = (ListView)parent;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.category_item, null);
        }
        ImageView icon=(ImageView) convertView.findViewById(R.id.cateIcon);
        ImageView clickIcon=(ImageView)convertView.findViewById(R.id.click_me);
        clickIcon.setVisibility(View.GONE);
        TextView name=(TextView) convertView.findViewById(R.id.cateName);
        TextView intro=(TextView) convertView.findViewById(R.id.cateIntro);
        final Button button=(Button)convertView.findViewById(R.id.btn);

        // The URL tag is how SignProgressHandler and SignResultHandler find this button.
        button.setTag(cateInfo.getCateDownUrl());
        if(getItemViewType(position) == 1){
            button.setText("签到");
            if(trialGames.contains(cateInfo.getCatePkgName()))
                //体验不够
                button.setText("体验不够");
            else if(downloadingGames.contains(cateInfo.getCatePkgName()))
                //正在下载
                button.setText("正在下载");
            else if(openedGames.contains(cateInfo.getCatePkgName()))
                //体验完成
                button.setText("打开");
            button.setOnClickListener(new SignInClickListener(this, cateInfo, position, button));
        }
        else{
            button.setText("打开");
            button.setOnClickListener(new OpenClickListener(this, cateInfo));
        }
        name.setText(cateInfo.getCateName());
        intro.setText(Html.fromHtml(cateInfo.getCateIntro()));
        // The position tag is what ImageHandler matches against msg.what.
        icon.setTag(Integer.valueOf(position));
        imageLoader = ImageLoader2.getInstance(context);
        imageLoader.display(cateInfo.getCateIcon(), icon);

        return convertView;
    }

    /**
     * Two matches the values 0 and 1 from getItemViewType.
     */
    public final int getViewTypeCount() {
        return 2;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

}
