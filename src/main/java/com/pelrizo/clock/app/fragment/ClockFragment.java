/*
 * Lists every saved Clock row from LitePal in a RecyclerView, or shows an empty-state text when
 * there are none. The list given to ClockAdapter is the clocklist field itself, so reloading means
 * refilling that list and notifying the adapter. A receiver registered with LocalBroadcastManager
 * for one fixed action does this reload whenever such a broadcast arrives. It is registered in
 * onCreateView and removed in onDestroyView. The toolbar buttons open the add-clock screen, a text
 * share chooser and a cached menu popup that matches the one in AutonomyFragment.
 */
package com.pelrizo.clock.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.adapter.ClockAdapter;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.Add_Clock;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ClockFragment extends Fragment {

    RecyclerView rcyview;
    ImageView ivShare;
    /**
     * A new instance is made for each view. initGB registers that instance and onDestroyView
     * unregisters it, so this field must not be replaced between those two calls.
     */
    UpdataBroadCastReceiver receiver;
    /**
     * Public and handed directly to the adapter, so outside code that changes it must also notify
     * adapter.
     */
    public List<Clock> clocklist = new ArrayList<>();
    public ClockAdapter adapter;
    ImageView ivMore;
    TextView tvNodata;

    ImageView iv_xf_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTemp = inflater.inflate(R.layout.clock_fragment, container, false);
        rcyview = viewTemp.findViewById(R.id.rcyview);
        ivShare = viewTemp.findViewById(R.id.iv_add);
        ivMore = viewTemp.findViewById(R.id.iv_more);
        tvNodata = viewTemp.findViewById(R.id.tv_nodata);
        iv_xf_add = viewTemp.findViewById(R.id.iv_xf_add);

        // clocklist is the same list the adapter displays, so any change to it must be followed by
        // an adapter notify. It is emptied first, as a new view of this fragment fills it again.
        clocklist.clear();
        clocklist.addAll(LitePal.findAll(Clock.class));
        adapter = new ClockAdapter(clocklist, getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyview.setLayoutManager(linearLayoutManager);
        rcyview.setAdapter(adapter);
        // Must be assigned before initGB runs, because initGB registers whatever this field holds
        // at that moment.
        receiver = new UpdataBroadCastReceiver();


        iv_xf_add.setOnClickListener((v) -> {
            startActivity(new Intent(getActivity(), Add_Clock.class));
        });
        ivMore.setOnClickListener((v) -> {
            initShowPopoWindow();
        });
        ivShare.setOnClickListener((v) -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the app name followed by a fixed suffix. Sharing goes through a
            // system chooser titled with the app name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "快去下载吧");
            getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
        });

        // This visibility choice is made once when the view is created. After that, only the
        // broadcast receiver updates it.
        if (clocklist.size() == 0) {
            rcyview.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            rcyview.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
        }
        initGB();
        return viewTemp;
    }

    /**
     * Each call inflates and shows a new popup rather than reusing one. The popup spans the full
     * width, is 400 pixels tall and sits at the bottom of the screen.
     */
    private void startSharePupowindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.share_popowindow, null);
        final PopupWindow window = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, 400);
        LinearLayout llShare = contentView.findViewById(R.id.ll_share);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "快去下载吧");
                getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));

            }
        });
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);


    }


    /* 让popupwindow在更多按钮下方显示 */
    private PopupWindow popupWindow;

    /**
     * Builds and caches the same menu as AutonomyFragment, anchored under ivMore. As there, every
     * item except feedback dismisses the popup after acting.
     */
    private void initShowPopoWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.popowindow, null);
            // 设置弹窗的View
            popupWindow = new PopupWindow(contentView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            contentView.findViewById(R.id.tv_aboutus).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_checkversion).setOnClickListener((v) -> {

                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_feedback).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            });
            contentView.findViewById(R.id.tv_user).setOnClickListener((v) -> {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#up");
                startActivity(intent);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_privacy).setOnClickListener((v) -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#ap");
                startActivity(intent);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_function).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), FuntionActivity.class));
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_vip).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), PayActivity.class));
                popupWindow.dismiss();
            });

            // 设置允许在外点击消失
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(ivMore);
        } else {
            popupWindow.showAsDropDown(ivMore);
        }

    }


    private void initGB() {
        // Only broadcasts sent through LocalBroadcastManager within this process with exactly this
        // action string trigger a reload.
        IntentFilter intentFilter = new IntentFilter("com.auto98.cccc");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver,
                        intentFilter);
    }

    /**
     * This pairs with the registration in onCreateView, so the receiver stops getting updates once
     * the fragment's view is destroyed, and each new view registers its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * A non-static inner class, so it can reach the fragment's list, views and adapter directly.
     */
    class UpdataBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The shared list is cleared and the rows are queried again, rather than applying a
            // change to the existing list. The visibility choice is based on the new query result,
            // so an empty table shows the empty-state text.
            clocklist.clear();
            List<Clock> list = LitePal.findAll(Clock.class);

            if (list.size() == 0) {
                rcyview.setVisibility(View.GONE);
                tvNodata.setVisibility(View.VISIBLE);
            } else {
                rcyview.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.GONE);
            }
            clocklist.addAll(list);
            // Every row is refreshed at once, because the whole list was replaced and there is no
            // single changed position to report.
            adapter.notifyDataSetChanged();
        }

    }
}
