/*
 * Lists a fixed set of durations, from 30 seconds to 360 minutes, and asks for confirmation when
 * one is tapped. The adapter reports taps through selectPosition, which fills one reused
 * ConfirmDialog with the row's label and its length in milliseconds. The more button opens a menu
 * popup that is built on first use and shown again on later taps. Menu items start the about,
 * feedback, agreement, privacy, membership and function screens, or show a toast saying the app is
 * up to date.
 */
package com.pelrizo.clock.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.ItemInterfaceListener;
import com.pelrizo.clock.app.activity.AboutUsActivity;
import com.pelrizo.clock.app.activity.FeedBackActivity;
import com.pelrizo.clock.app.activity.FuntionActivity;
import com.pelrizo.clock.app.activity.PayActivity;
import com.pelrizo.clock.app.activity.WebViewActivity;
import com.pelrizo.clock.app.adapter.AutomyAdapter;
import com.pelrizo.clock.app.autonomy.FloatWindowManager;
import com.pelrizo.clock.app.bean.AutomyBean;
import com.pelrizo.clock.app.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AutonomyFragment extends Fragment implements ItemInterfaceListener {

    RecyclerView rcyview;
    List<AutomyBean> list = new ArrayList<>();
    AutomyAdapter adapter;
    /**
     * These labels are read in step with time: index i of timerName names index i of time.
     * initView loops over time.length and reads timerName[i], so both arrays must stay the same
     * length.
     */
    String[] timerName = {"30秒", "3分钟", "5分钟", "10分钟", "20分钟", "30分钟", "60分钟", "120分钟", "240分钟", "300分钟", "360分钟"};
    /**
     * The values are milliseconds, and the l suffix makes each product a long before it is boxed
     * into Long. For example, index 1 is 3 * 60 * 1000 = 180000 ms, and index 10 is 60 * 6 * 60 *
     * 1000 = 21600000 ms, which is six hours.
     */
    Long[] time = {30 * 1000l, 3 * 60 * 1000l, 5 * 60 * 1000l, 10 * 60 * 1000l, 20 * 60 * 1000l, 30 * 60 * 1000l, 60 * 60 * 1000l, 60 * 2 * 60 * 1000l, 60 * 4 * 60 * 1000l, 60 * 5 * 60 * 1000l, 60 * 6 * 60 * 1000l};
    ImageView ivMore;
    /**
     * Created on the first row tap and reused for every tap after that.
     */
    ConfirmDialog dialog;
    final FloatWindowManager fwm = new FloatWindowManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTemp = inflater.inflate(R.layout.autononey_fragment, container, false);
        rcyview = viewTemp.findViewById(R.id.rcyview);

        ivMore = viewTemp.findViewById(R.id.iv_more);

        initView();

        ivMore.setOnClickListener((v) -> {
            initShowPopoWindow();
        });

        return viewTemp;
    }

    /**
     * Builds one row per duration into the emptied field list, so a new view of this fragment
     * lists each once, and registers this fragment to receive row taps through selectPosition.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyview.setLayoutManager(linearLayoutManager);
        // Cleared before refilling, so a recreated view gets one row per duration instead of
        // duplicates.
        list.clear();
        for (int i = 0; i < time.length; i++) {
            list.add(new AutomyBean(timerName[i], time[i], "0"));
        }

        adapter = new AutomyAdapter(list, getActivity());
        adapter.setListener(this);
        rcyview.setAdapter(adapter);
    }

    /* 让popupwindow在更多按钮下方显示 */
    private PopupWindow popupWindow;

    /**
     * On the first call it inflates the menu, wires each item, stores the window in popupWindow
     * and shows it under ivMore. Later calls only show the same stored window again. The item
     * handlers read the field, so they dismiss this single window.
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

            contentView.findViewById(R.id.tv_feedback).setOnClickListener((v) -> {
                // Unlike the other items, feedback starts its screen without dismissing the popup.
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            });
            contentView.findViewById(R.id.tv_user).setOnClickListener((v) -> {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#up");
                startActivity(intent);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_checkversion).setOnClickListener((v) -> {

                Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_privacy).setOnClickListener((v) -> {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.terms-host.example/route/index.html?p=scqmnz#ap");
                startActivity(intent);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_vip).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), PayActivity.class));
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tv_function).setOnClickListener((v) -> {
                startActivity(new Intent(getActivity(), FuntionActivity.class));
                popupWindow.dismiss();
            });

            // 设置允许在外点击消失
            popupWindow.setTouchable(true);
            // Together with setTouchable, this lets a touch outside the popup close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(ivMore);
        } else {
            popupWindow.showAsDropDown(ivMore);
        }


    }

    /**
     * Position indexes both timerName and time. For example, position 2 sets the title to
     * 是否告别手机5分钟 and the time to 300000 ms. On the first tap the dialog is shown before its title
     * and time are set; on later taps they are set first and the dialog is shown after.
     */
    @Override
    public void selectPosition(int position) {
        if (dialog == null) {
            dialog = new ConfirmDialog(getActivity());
            dialog.show();
            dialog.setTv_title("是否告别手机" + timerName[position]);
            dialog.setTime(time[position]);
        } else {
            dialog.setTv_title("是否告别手机" + timerName[position]);
            dialog.setTime(time[position]);
            dialog.show();
        }
    }
}
