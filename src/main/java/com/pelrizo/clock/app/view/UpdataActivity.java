/*
 * Edits one stored alarm: onCreate reads the alarm's values from the launching intent's extras,
 * shows them in the widgets, then wires listeners whose dialogs and sub-activities record changes
 * in fields and in the shared contentValues. Edits stay pending until a save, from the 完成 button
 * or from the look callback of the exit dialog, which merges each edited or original value into
 * contentValues, sends a local broadcast, updates the Clock row whose id came in the intent and
 * finishes with result code rcode. The out callback finishes without writing. A MediaPlayer
 * previews the chosen ringtone and is released in onDestroy.
 */
package com.pelrizo.clock.app.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.beas.BeasActivity;
import com.pelrizo.clock.app.utils.MyOnclick_look;
import com.pelrizo.clock.app.utils.MyOnclick_out;

import java.io.IOException;
import java.util.HashMap;

import org.litepal.LitePal;

/**
 * The int flags and -1 markers declared below are the state that the listeners and the three save
 * paths share; nothing is stored until one of those paths calls LitePal.update.
 */
public class UpdataActivity extends BeasActivity {
    //整个布局ID
    RelativeLayout rl_close;
    private TextView back;
    private ImageView close_clock;
    private TimePicker timepicker;
    private ImageView closeClock;
    private ImageView chonfu;
    private ImageView clockMusic;
    private ImageView clockSound;
    private ImageView clockTime;
    private ImageView clockJiange;
    private TextView close_clock_text;
    private TextView text_chongfu;
    private TextView text_time;
    private TextView text_jiange;
    private TextView text_ok;
    private TextView text_music;
    public EditText editText;
    private Switch switch_zd;

    //提示区域宽高设置
    public int jiange_width =900;
    /**
     * Together with jiange_width above and the time and week pairs below, these are pixel sizes
     * passed to Window.setLayout after each dialog is shown: the jiange pair sizes the interval
     * dialog, the time pair the duration dialog and the week pair the repeat dialog.
     */
    public int jiange_height =945;
    public int time_width =900;
    public int time_height =820;
    public int week_width =900;
    public int week_height =1520;

    //     循环布尔量
    public int sunday=1;
    /**
     * Each day flag, with sunday above, is 1 while that day is not picked and 0 while it is. A tap
     * on the day row decrements or increments it, so it stays 0 or 1. tiao_button also sets Monday
     * to Friday to 0. Because these are fields, they outlive the dialog and stay in step with
     * week_map.
     */
    public int monday=1;
    public int tuesday=1;
    public int wednesday=1;
    public int thursday=1;
    public int friday=1;
    public int saturday=1;
    //     保存数据的HashMap
    public HashMap<Integer,String>week_map=new HashMap<>();
    /**
     * The repeat chosen in the repeat dialog: the days saved, or 不重复. Empty means nothing was
     * chosen there; on save, the original repeat text from the intent (week_strs) is written
     * instead.
     */
    public String week_str="";

    //     中间字符串设置
    public String time_str="";
    /**
     * time_str and jiange_str hold the label last picked in the duration and interval dialogs. As
     * fields they outlive a dialog, so reopening one and pressing save without a new pick shows
     * the earlier pick again; empty means no pick since the activity started.
     */
    public String jiange_str="";

    /**
     * Result code given to setResult on each saving path, with the launching intent as data; the
     * out path of the exit dialog sets no result.
     */
    public int rcode=1005;

    //     循环还是不循环判断标志
    public String week_strs;
    /**
     * Close type from the intent; it is only read by getdata and passed to Close_Clock as
     * closename.
     */
    public String closetype;
    /**
     * hour, minute, clocktime and volume hold the alarm's stored values from the intent. volume is
     * the value the jiange dialog edits, where 0 is shown as 关闭.
     */
    public int hour;
    public int minute;
    public int clocktime;
    public int volume;
    /**
     * The fields ending in 1 are the edited values, and -1 means untouched, so each save writes
     * the original instead. hour1 and minute1 change only in the picker listener, clocktime1 only
     * in the duration dialog (3, 5 or 10) and volume1 only in the jiange dialog (0, 10, 30 or 60).
     */
    public int hour1=-1;
    public int minute1=-1;
    public int clocktime1=-1;
    public int volume1=-1;
    /**
     * Vibration flag, starting from the intent and written on every save.
     */
    public boolean shock;
    /**
     * Holds whichever dialog was shown last. Each of the three dialogs replaces it when opened,
     * and their buttons close themselves through this field.
     */
    private AlertDialog alertDialog;
    public String music_name =null;
    /**
     * Either a file path of a local ringtone or the marker 非本地. clockSound plays a path only when
     * this is neither null nor 非本地; otherwise it plays the raw resource id in rwenjian.
     */
    private String bendi_music;
    /**
     * Raw resource id of a built-in ringtone, or -1 after a local file is picked in Music_Select.
     */
    public int rwenjian;
    public Intent intent;

    public Intent add_intent;
    /**
     * Id of the one Clock row that every save rewrites.
     */
    public int clock_id;
    /**
     * Preview player; set back to null when clockSound stops it, and released in onDestroy if
     * still set.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Column values collected for the single update. Dialog and result handlers put into it as the
     * user edits, and each save adds the remaining columns before passing it to LitePal.update.
     * Keys put earlier stay unless a save overwrites them, so for example a repeat of 不重复 put by a
     * dialog is replaced by week_str on save.
     */
    public ContentValues contentValues =new ContentValues();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);

        // Kept so getdata can read its extras and each save can hand it back through setResult.
        add_intent= getIntent();
        //初始化控件元素
        findview();
        // The order matters: findview must fill the widget fields before getdata writes to them,
        // and getdata sets the picker and switch before onclick attaches their listeners, so
        // loading the stored values is not taken as an edit.
        getdata();
        //初始化控件监听事件
        onclick();
        //时间选择器的时间显示形式
        readytime();

    }

    /**
     * Copies the extras into fields and widgets. The intent must carry closetype, because equals
     * is called on it directly; a missing int extra reads as 0 and a missing boolean as false, as
     * Bundle defines.
     */
    private void getdata() {
        Bundle extras = add_intent.getExtras();
        // week_strs keeps the repeat text from the intent for saves where week_str is still empty.
        week_strs=extras.getString("repeat");
        closetype=extras.getString("closetype");
        hour=extras.getInt("hour");
        minute=extras.getInt("minute");
        clocktime=extras.getInt("clocktime");
        volume=extras.getInt("volume");
        shock=extras.getBoolean("shock");
        music_name = extras.getString("music");
        bendi_music = extras.getString("bendi_music");
        // The music_slid extra is the resource id column, which onActivityResult writes as -1 when
        // a local file is chosen.
        rwenjian =extras.getInt("music_slid");
//        文本显示部分控制
        if(extras.getString("closetype").equals("默认")){
            close_clock_text.setText("正常");
        }else {
            close_clock_text.setText(extras.getString("closetype"));
        }
        timepicker.setHour(extras.getInt("hour"));
        timepicker.setMinute(extras.getInt("minute"));
        text_chongfu.setText(extras.getString("repeat"));
        // For example a stored clocktime of 5 shows 5分钟.
        text_time.setText(extras.getInt("clocktime")+"分钟");
        text_music.setText(music_name);
        text_music.setTextSize(10);
        // 0 is the off value of the interval; any other value shows as minutes, so volume 30 shows
        // 30分钟.
        if(volume==0){
            text_jiange.setText("关闭");
        }else {
            text_jiange.setText(volume+"分钟");
        }
        editText.setText(extras.getString("clockname"));
        clock_id=extras.getInt("id");
        // Set before onclick adds the switch listener, so shock keeps the intent's value until the
        // user flips the switch.
        if(extras.getBoolean("shock")){
            switch_zd.setChecked(true);
        }else {
            switch_zd.setChecked(false);
        }
    }

    /**
     * Runs after getdata, so the picker already holds the stored hour and minute when it switches
     * to 24-hour display.
     */
    private void readytime() {
        timepicker.setIs24HourView(true);
    }


    @Override
    public void findview() {
        // Both close_clock and closeClock are looked up from the same id, R.id.close_clock.
        back = findViewById(R.id.back);
        close_clock = findViewById(R.id.close_clock);
        timepicker = findViewById(R.id.id_timePicker1);
        closeClock = findViewById(R.id.close_clock);
        chonfu = findViewById(R.id.chonfu);
        clockMusic = findViewById(R.id.clock_music);
        clockSound = findViewById(R.id.clock_sound);
        clockTime = findViewById(R.id.clock_time);
        clockJiange = findViewById(R.id.clock_jiange);
        close_clock_text = findViewById(R.id.close_clock_text);
        text_chongfu = findViewById(R.id.text_chongfu);
        text_time = findViewById(R.id.text_time);
        text_jiange = findViewById(R.id.text_jiange);
        text_music = findViewById(R.id.music);
        text_ok = findViewById(R.id.save_ok);
        editText = findViewById(R.id.edit_text);
        switch_zd = findViewById(R.id.switch_zd);
        rl_close = findViewById(R.id.rl_close);
    }


    //点击触发事件
    @Override
    public void onclick() {
//        时间改变监听
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                // The picker reports both fields on every change, so once the user moves either
                // one, hour1 and minute1 both leave -1 and the picked time is saved as a whole.
                hour1 =i;
                minute1 =i1;
            }
        });



//        点击返回图标
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stops the preview; releasing is left to onDestroy.
                if(mediaPlayer!=null)
                {
                    mediaPlayer.stop();
                }

                //               new自定义对话框
                My_Dialogs my_dialogs = new My_Dialogs(UpdataActivity.this, R.style.mydialog);
//实现接口回调
                my_dialogs.setMyOnclick_out(new MyOnclick_out() {
                    @Override
                    public void out() {
                        // Leaves without calling LitePal.update, so edits held in contentValues
                        // end with the activity.
                        finish();
                    }
                });
                // The look choice runs the same save as the 完成 button below, column for column.
                my_dialogs.setMyOnclick_look(new MyOnclick_look() {
                    @Override
                    public void look() {
                        intent = new Intent(UpdataActivity.this, MainActivity.class);
                        String name = editText.getText().toString();
                        contentValues.put("clockname",name);
                        if(week_str.equals("")){
                            contentValues.put("repeat",week_strs);
                        }else {
                            contentValues.put("repeat",week_str);
                        }
                        if(hour1 ==-1){
                            contentValues.put("hour",hour);
                        }else {
                            contentValues.put("hour",hour1);
                        }
                        if(minute1 ==-1){
                            contentValues.put("minute",minute);
                        }else {
                            contentValues.put("minute",minute1);
                        }
                        if(clocktime1 ==-1){
                            contentValues.put("clocktime",clocktime);
                        }else {
                            contentValues.put("clocktime",clocktime1);
                        }
                        if(volume1 ==-1){
                            contentValues.put("volume",volume);
                        }else {
                            contentValues.put("volume",volume1);
                        }
                        contentValues.put("shock",shock);
                        LocalBroadcastManager.getInstance(UpdataActivity.this).sendBroadcast(new Intent("com.auto98.cccc"));
                        LitePal.update(Clock.class,contentValues,clock_id);
                        setResult(rcode,add_intent);
                        finish();
                    }
                });
                // Both callbacks are set before show, so either choice finds its handler.
                my_dialogs.show();
            }
        });


//               点击选择关闭闹钟方式
        close_clock_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Opens Close_Clock with the type from the intent as closename under request
                    // code 1001; the reply is handled in onActivityResult.
                    Intent intent = new Intent(UpdataActivity.this, Close_Clock.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("closename",closetype);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,1001);
            }
        });
//        点击重复次数事件
        text_chongfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // week_map keeps the picks between openings. An empty map opens a fresh dialog; a
                // non-empty one opens the same dialog and then shows the saved days as checked.
                if(week_map.size()==0){
                    // A new view is inflated on each opening, so the local widgets and handlers
                    // below belong to this dialog only.
                    View week_dailog_view = LayoutInflater.from(UpdataActivity.this).inflate(R.layout.dialog_layout_chongfu, null);
                    RelativeLayout layout_sunday=week_dailog_view.findViewById(R.id.layout_sunday);
                    ImageView img_sunday=week_dailog_view.findViewById(R.id.img_sunday);
                    RelativeLayout layout_monday=week_dailog_view.findViewById(R.id.layout_monday);
                    ImageView img_monday=week_dailog_view.findViewById(R.id.img_monday);
                    RelativeLayout layout_tuesday=week_dailog_view.findViewById(R.id.layout_tuesday);
                    ImageView img_tuesday=week_dailog_view.findViewById(R.id.img_tuesday);
                    RelativeLayout layout_wenesday=week_dailog_view.findViewById(R.id.layout_wendesday);
                    ImageView img_wednesday=week_dailog_view.findViewById(R.id.img_wendesday);
                    RelativeLayout layout_thursday=week_dailog_view.findViewById(R.id.layout_thursday);
                    ImageView img_thursday=week_dailog_view.findViewById(R.id.img_thursday);
                    RelativeLayout layout_friday=week_dailog_view.findViewById(R.id.layout_friday);
                    ImageView img_firday=week_dailog_view.findViewById(R.id.img_firday);
                    RelativeLayout layout_saturday=week_dailog_view.findViewById(R.id.layout_stuaday);
                    ImageView img_stauday=week_dailog_view.findViewById(R.id.img_stauday);
                    Button save_btton=week_dailog_view.findViewById(R.id.save_button);
                    Button bu_button=week_dailog_view.findViewById(R.id.button_buchongfu);
                    Button tiao_button=week_dailog_view.findViewById(R.id.button_tiaoguo);

                    // Ends with no repeat: the label, week_str and the repeat column all become
                    // 不重复. week_map and the day flags are left as they are, so a later opening
                    // still shows the old picks.
                    bu_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            text_chongfu.setText("不重复");
                            week_str="不重复";
                            contentValues.put("repeat","不重复");
                            alertDialog.cancel();
                        }
                    });
                    // Picks Monday to Friday at once by zeroing their flags, showing their marks
                    // and putting keys 1 to 5. Saturday and Sunday keep their state, and the
                    // dialog stays open until save.
                    tiao_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            monday=0;
                            tuesday=0;
                            wednesday=0;
                            thursday=0;
                            friday=0;

                            img_monday.setVisibility(View.VISIBLE);
                            img_tuesday.setVisibility(View.VISIBLE);
                            img_wednesday.setVisibility(View.VISIBLE);
                            img_thursday.setVisibility(View.VISIBLE);
                            img_firday.setVisibility(View.VISIBLE);

                            week_map.put(1,"每周一");
                            week_map.put(2,"每周二");
                            week_map.put(3,"每周三");
                            week_map.put(4,"每周四");
                            week_map.put(5,"每周五");
                        }
                    });



                    layout_sunday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keys run from 0 for Sunday to 6 for Saturday. With the flag at 1 a
                            // tap adds the day and shows its mark; at 0 it removes and hides it.
                            // For example, two taps on Sunday add key 0, then remove it, leaving
                            // the flag back at 1.
                            if(sunday ==1){
                                week_map.put(0,"每周日");
                                Log.d("D",""+week_map.size());
                                img_sunday.setVisibility(View.VISIBLE);
                                sunday--;
                            }else {
                                week_map.remove(0);
                                Log.d("D",""+week_map.size());
                                img_sunday.setVisibility(View.GONE);
                                sunday++;
                            }

                        }
                    });
                    layout_monday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle as Sunday, with key 1; each weekday below follows it
                            // with its own key up to 6.
                            if(monday ==1){
                                week_map.put(1,"每周一");
                                img_monday.setVisibility(View.VISIBLE);
                                monday--;
                            }else {
                                week_map.remove(1);
                                img_monday.setVisibility(View.GONE);
                                monday++;
                            }

                        }
                    });
                    layout_tuesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tuesday ==1){
                                week_map.put(2,"每周二");
                                img_tuesday.setVisibility(View.VISIBLE);
                                tuesday--;
                            }else {
                                week_map.remove(2);
                                img_tuesday.setVisibility(View.GONE);
                                tuesday++;
                            }

                        }
                    });
                    layout_wenesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(wednesday ==1){
                                week_map.put(3,"每周三");
                                img_wednesday.setVisibility(View.VISIBLE);
                                wednesday--;
                            }else {
                                week_map.remove(3);
                                img_wednesday.setVisibility(View.GONE);
                                wednesday++;
                            }

                        }
                    });
                    layout_thursday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(thursday ==1){
                                week_map.put(4,"每周四");
                                img_thursday.setVisibility(View.VISIBLE);
                                thursday--;
                            }else {
                                week_map.remove(4);
                                img_thursday.setVisibility(View.GONE);
                                thursday++;
                            }

                        }
                    });
                    layout_friday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(friday ==1){
                                week_map.put(5,"每周五");
                                img_firday.setVisibility(View.VISIBLE);
                                friday--;
                            }else {
                                week_map.remove(5);
                                img_firday.setVisibility(View.GONE);
                                friday++;
                            }

                        }
                    });
                    layout_saturday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(saturday ==1){
                                week_map.put(6,"每周六");
                                img_stauday.setVisibility(View.VISIBLE);
                                saturday--;
                            }else {
                                week_map.remove(6);
                                img_stauday.setVisibility(View.GONE);
                                saturday++;
                            }

                        }
                    });

                    // Kept in a field so the save and 不重复 handlers can cancel whichever dialog is
                    // open. setLayout comes after show() so the fixed size of week_width by
                    // week_height pixels applies to the created window.
                    alertDialog = new AlertDialog.Builder(UpdataActivity.this).setView(week_dailog_view).create();
                    alertDialog.show();
                    alertDialog.getWindow().setLayout(week_width,week_height);
                    save_btton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no day picked, saving behaves like bu_button. Otherwise the
                            // label shows the joined days at a smaller size; the repeat column
                            // gets week_str only on the final save.
                            if(week_map.size()==0){
                                text_chongfu.setText("不重复");
                                week_str="不重复";
                                contentValues.put("repeat","不重复");
                                alertDialog.cancel();
                            }else {
                                // Starts anew, so no earlier choice is kept or repeated.
                                week_str="";
                                for (String value : week_map.values()) {
                                    // Each label is appended after a space. For example, Monday
                                    // and Wednesday selected give " 每周一 每周三", in HashMap
                                    // iteration order.
                                    week_str=week_str+" "+value;
                                }
                                text_chongfu.setText(week_str);
                                text_chongfu.setTextSize(10);
                                alertDialog.cancel();
                            }
                        }
                    });
                }else {
                    // Same view and handlers as the empty case, plus a pass that restores the
                    // marks from week_map.
                    View week_dailog_view = LayoutInflater.from(UpdataActivity.this).inflate(R.layout.dialog_layout_chongfu, null);
                    RelativeLayout layout_sunday=week_dailog_view.findViewById(R.id.layout_sunday);
                    ImageView img_sunday=week_dailog_view.findViewById(R.id.img_sunday);
                    RelativeLayout layout_monday=week_dailog_view.findViewById(R.id.layout_monday);
                    ImageView img_monday=week_dailog_view.findViewById(R.id.img_monday);
                    RelativeLayout layout_tuesday=week_dailog_view.findViewById(R.id.layout_tuesday);
                    ImageView img_tuesday=week_dailog_view.findViewById(R.id.img_tuesday);
                    RelativeLayout layout_wenesday=week_dailog_view.findViewById(R.id.layout_wendesday);
                    ImageView img_wednesday=week_dailog_view.findViewById(R.id.img_wendesday);
                    RelativeLayout layout_thursday=week_dailog_view.findViewById(R.id.layout_thursday);
                    ImageView img_thursday=week_dailog_view.findViewById(R.id.img_thursday);
                    RelativeLayout layout_friday=week_dailog_view.findViewById(R.id.layout_friday);
                    ImageView img_firday=week_dailog_view.findViewById(R.id.img_firday);
                    RelativeLayout layout_saturday=week_dailog_view.findViewById(R.id.layout_stuaday);
                    ImageView img_stauday=week_dailog_view.findViewById(R.id.img_stauday);
                    Button save_btton=week_dailog_view.findViewById(R.id.save_button);
                    Button bu_button=week_dailog_view.findViewById(R.id.button_buchongfu);
                    Button tiao_button=week_dailog_view.findViewById(R.id.button_tiaoguo);

                    bu_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            text_chongfu.setText("不重复");
                            week_str="不重复";
                            contentValues.put("repeat","不重复");
                            alertDialog.cancel();
                        }
                    });
                    tiao_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            monday=0;
                            tuesday=0;
                            wednesday=0;
                            thursday=0;
                            friday=0;

                            img_monday.setVisibility(View.VISIBLE);
                            img_tuesday.setVisibility(View.VISIBLE);
                            img_wednesday.setVisibility(View.VISIBLE);
                            img_thursday.setVisibility(View.VISIBLE);
                            img_firday.setVisibility(View.VISIBLE);

                            week_map.put(1,"每周一");
                            week_map.put(2,"每周二");
                            week_map.put(3,"每周三");
                            week_map.put(4,"每周四");
                            week_map.put(5,"每周五");
                        }
                    });

                    // The marks are set again from the map's keys because the view is new; the day
                    // flags, being fields, already match the map, so the next tap on a picked day
                    // removes it.
                    for (Integer integer : week_map.keySet()) {
                        if (integer==0){
                            img_sunday.setVisibility(View.VISIBLE);
                        }else if(integer==1){
                            img_monday.setVisibility(View.VISIBLE);
                        }else if(integer==2){
                            img_tuesday.setVisibility(View.VISIBLE);
                        }else if(integer==3){
                            img_wednesday.setVisibility(View.VISIBLE);
                        }else if (integer==4){
                            img_thursday.setVisibility(View.VISIBLE);
                        }else if (integer==5){
                            img_firday.setVisibility(View.VISIBLE);
                        }else if (integer==6){
                            img_stauday.setVisibility(View.VISIBLE);
                        }
                    }


                    layout_sunday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(sunday ==1){
                                week_map.put(0,"每周日");
                                Log.d("D",""+week_map.size());
                                img_sunday.setVisibility(View.VISIBLE);
                                sunday--;
                            }else {
                                week_map.remove(0);
                                Log.d("D",""+week_map.size());
                                img_sunday.setVisibility(View.GONE);
                                sunday++;
                            }

                        }
                    });
                    layout_monday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(monday ==1){
                                week_map.put(1,"每周一");
                                img_monday.setVisibility(View.VISIBLE);
                                monday--;
                            }else {
                                week_map.remove(1);
                                img_monday.setVisibility(View.GONE);
                                monday++;
                            }

                        }
                    });
                    layout_tuesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tuesday ==1){
                                week_map.put(2,"每周二");
                                img_tuesday.setVisibility(View.VISIBLE);
                                tuesday--;
                            }else {
                                week_map.remove(2);
                                img_tuesday.setVisibility(View.GONE);
                                tuesday++;
                            }

                        }
                    });
                    layout_wenesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(wednesday ==1){
                                week_map.put(3,"每周三");
                                img_wednesday.setVisibility(View.VISIBLE);
                                wednesday--;
                            }else {
                                week_map.remove(3);
                                img_wednesday.setVisibility(View.GONE);
                                wednesday++;
                            }

                        }
                    });
                    layout_thursday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(thursday ==1){
                                week_map.put(4,"每周四");
                                img_thursday.setVisibility(View.VISIBLE);
                                thursday--;
                            }else {
                                week_map.remove(4);
                                img_thursday.setVisibility(View.GONE);
                                thursday++;
                            }

                        }
                    });
                    layout_friday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(friday ==1){
                                week_map.put(5,"每周五");
                                img_firday.setVisibility(View.VISIBLE);
                                friday--;
                            }else {
                                week_map.remove(5);
                                img_firday.setVisibility(View.GONE);
                                friday++;
                            }

                        }
                    });
                    layout_saturday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(saturday ==1){
                                week_map.put(6,"每周六");
                                img_stauday.setVisibility(View.VISIBLE);
                                saturday--;
                            }else {
                                week_map.remove(6);
                                img_stauday.setVisibility(View.GONE);
                                saturday++;
                            }

                        }
                    });

                    alertDialog = new AlertDialog.Builder(UpdataActivity.this).setView(week_dailog_view).create();
                    alertDialog.show();
                    alertDialog.getWindow().setLayout(week_width,week_height);
                    save_btton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty map here means every earlier pick was tapped off, and
                            // saving then gives 不重复 just as in the first branch.
                            if(week_map.size()==0){
                                text_chongfu.setText("不重复");
                                week_str="不重复";
                                contentValues.put("repeat","不重复");
                                alertDialog.cancel();
                            }else {
                                week_str=" ";
                                for (String value : week_map.values()) {
                                    week_str=week_str+" "+value;
                                }
                                text_chongfu.setText(week_str);
                                text_chongfu.setTextSize(10);
                                alertDialog.cancel();
                            }
                        }
                    });
                }


            }
        });

//        点击选择铃声事件
        text_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Music_Select opens only while read permission is granted. The current label goes
                // along as musicname, and the reply arrives under request code 1006.
                int permission = ContextCompat.checkSelfPermission(view.getContext(), "android.permission.READ_EXTERNAL_STORAGE");  //判断是否有权限
                if (permission == PackageManager.PERMISSION_GRANTED){ //判断权限
                    //有权限则直接进入下一页
                    Intent intent = new Intent(UpdataActivity.this, Music_Select.class);
                    Bundle extras = new Bundle();
                    extras.putString("musicname",text_music.getText().toString());
                    intent.putExtras(extras);
                    startActivityForResult(intent,1006);
                }else{
                    // Without it, both storage permissions are requested. The launcher's callback
                    // does nothing, so after granting, the user taps the label again to open the
                    // list.
                    String[] strings = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    activityResultLauncher.launch(strings);
                    Toast.makeText(view.getContext(),"请给予存储权限,访问铃声文件", Toast.LENGTH_SHORT).show();
                }
            }
        });

//        点击设置时间事件
        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a ring duration of 3, 5 or 10 minutes. Each row shows only its own mark
                // and sets time_str and clocktime1 together, so label and saved value agree.
                View time_dailog_view = LayoutInflater.from(UpdataActivity.this).inflate(R.layout.dialog_layout_time, null);

                RelativeLayout layout_three=time_dailog_view.findViewById(R.id.layout_three);
                RelativeLayout layout_five=time_dailog_view.findViewById(R.id.layout_five);
                RelativeLayout layout_ten=time_dailog_view.findViewById(R.id.layout_ten);
                ImageView img_three=time_dailog_view.findViewById(R.id.img_three);
                ImageView img_five=time_dailog_view.findViewById(R.id.img_five);
                ImageView img_ten=time_dailog_view.findViewById(R.id.img_ten);
                Button save_btton=time_dailog_view.findViewById(R.id.save_button);

                layout_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_str ="3分钟";
                        img_three.setVisibility(View.VISIBLE);
                        img_five.setVisibility(View.GONE);
                        img_ten.setVisibility(View.GONE);
                        clocktime1 =3;
                    }
                });
                layout_five.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_three.setVisibility(View.GONE);
                        img_five.setVisibility(View.VISIBLE);
                        img_ten.setVisibility(View.GONE);
                        time_str ="5分钟";
                        clocktime1 =5;
                    }
                });
                layout_ten.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_three.setVisibility(View.GONE);
                        img_five.setVisibility(View.GONE);
                        img_ten.setVisibility(View.VISIBLE);
                        time_str ="10分钟";
                        clocktime1 =10;
                    }
                });
                save_btton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With nothing picked, the label shows the original duration, which is
                        // saved as clocktime1 stays -1.
                        if(time_str.equals("")){
                            text_time.setText(clocktime+"分钟");
                            alertDialog.cancel();
                        }else {
                            text_time.setText("");
                            text_time.setText(time_str);
                            alertDialog.cancel();
                        }
                    }
                });

                // Sized in pixels after show, as with the repeat dialog; the row and save handlers
                // above close it through the alertDialog field.
                alertDialog = new AlertDialog.Builder(UpdataActivity.this).setView(time_dailog_view).create();
                alertDialog.show();
                alertDialog.getWindow().setLayout(time_width,time_height);

            }
        });
//        点击设置间隔事件
        text_jiange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interval dialog: 关闭 sets volume1 to 0 and the others set it to 10, 30 or 60,
                // matching the labels that getdata builds from volume.
                View jiange_dailog_view = LayoutInflater.from(UpdataActivity.this).inflate(R.layout.dialog_layout, null);
                RelativeLayout layout_close=jiange_dailog_view.findViewById(R.id.close);
                RelativeLayout layout_ten=jiange_dailog_view.findViewById(R.id.time_ten);
                RelativeLayout layout_thirty=jiange_dailog_view.findViewById(R.id.time_thirty);
                RelativeLayout layout_sixty=jiange_dailog_view.findViewById(R.id.time_sixty);
                ImageView img_ten=jiange_dailog_view.findViewById(R.id.img_ten);
                ImageView img_thirty=jiange_dailog_view.findViewById(R.id.img_thirty);
                ImageView img_sixty=jiange_dailog_view.findViewById(R.id.img_sixty);
                ImageView img_close=jiange_dailog_view.findViewById(R.id.img_close);
                Button save_btton=jiange_dailog_view.findViewById(R.id.save_button);


                layout_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiange_str ="关闭";
                        img_close.setVisibility(View.VISIBLE);
                        img_ten.setVisibility(View.GONE);
                        img_thirty.setVisibility(View.GONE);
                        img_sixty.setVisibility(View.GONE);
                        volume1 =0;
                    }
                });
                layout_ten.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiange_str ="10分钟";
                        img_close.setVisibility(View.GONE);
                        img_ten.setVisibility(View.VISIBLE);
                        img_thirty.setVisibility(View.GONE);
                        img_sixty.setVisibility(View.GONE);
                        volume1 =10;
                    }
                });
                layout_thirty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiange_str ="30分钟";
                        img_close.setVisibility(View.GONE);
                        img_ten.setVisibility(View.GONE);
                        img_thirty.setVisibility(View.VISIBLE);
                        img_sixty.setVisibility(View.GONE);
                        volume1 =30;
                    }
                });
                layout_sixty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiange_str ="60分钟";
                        img_close.setVisibility(View.GONE);
                        img_ten.setVisibility(View.GONE);
                        img_thirty.setVisibility(View.GONE);
                        img_sixty.setVisibility(View.VISIBLE);
                        volume1 =60;
                    }
                });
                save_btton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no pick in this or an earlier opening the label shows 默认 while
                        // volume1 stays -1, so the stored interval is still what is saved.
                        if(jiange_str.equals("")){
                            text_jiange.setText("默认");
                            alertDialog.cancel();
                        }else {
                            text_jiange.setText("");
                            text_jiange.setText(jiange_str);
                            alertDialog.cancel();
                        }
                    }
                });

                alertDialog = new AlertDialog.Builder(UpdataActivity.this).setView(jiange_dailog_view).create();
                alertDialog.show();
                alertDialog.getWindow().setLayout(jiange_width,jiange_height);
            }
        });

//        点击完成按钮
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview before leaving; the player is released in onDestroy.
                if(mediaPlayer!=null)
                {
                    mediaPlayer.stop();
                }
                intent = new Intent(UpdataActivity.this, MainActivity.class);
                String name = editText.getText().toString();
                contentValues.put("clockname",name);
                // Each column takes the edit when there is one and the value from the intent
                // otherwise. For example, with a stored time of 7:30 and the picker moved to 8:15,
                // hour1 is 8 and minute1 is 15, so 8 and 15 are written; untouched, 7 and 30 are
                // written.
                if(week_str.equals("")){
                    contentValues.put("repeat",week_strs);
                }else {
                    contentValues.put("repeat",week_str);
                }
                if(hour1 ==-1){
                    contentValues.put("hour",hour);
                }else {
                    contentValues.put("hour",hour1);
                }
                if(minute1 ==-1){
                    contentValues.put("minute",minute);
                }else {
                    contentValues.put("minute",minute1);
                }
                if(clocktime1 ==-1){
                    contentValues.put("clocktime",clocktime);
                }else {
                    contentValues.put("clocktime",clocktime1);
                }
                if(volume1 ==-1){
                    contentValues.put("volume",volume);
                }else {
                    contentValues.put("volume",volume1);
                }
                // shock is written as is, since it starts from the intent and follows the switch.
                contentValues.put("shock",shock);
                // The local broadcast com.auto98.cccc is sent, then LitePal.update rewrites only
                // the row with clock_id, using every column collected in contentValues, including
                // those put earlier by the dialogs and by onActivityResult.
                LocalBroadcastManager.getInstance(UpdataActivity.this).sendBroadcast(new Intent("com.auto98.cccc"));
                LitePal.update(Clock.class,contentValues,clock_id);
                // The result carries rcode and the launching intent unchanged.
                setResult(rcode,add_intent);
                finish();
            }
        });

//        震动是否选择
        switch_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches store b, so shock always equals the switch state after a change.
                if(b){
                    shock=b;
                }else {
                    shock=b;
                }
            }
        });
//        点击播放声音
        clockSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play is 1 while no preview is playing and 0 while one is; each tap flips it.
                if(play==1){
                    // A path plays only when bendi_music is set, is not 非本地, and rwenjian is -1 or
                    // 0. When bendi_music is null or 非本地, the raw resource in rwenjian plays
                    // instead.
                    if(bendi_music!=null&&!bendi_music.equals("非本地")){
                        if(rwenjian==-1||rwenjian==0){
                            mediaPlayer=new MediaPlayer();
                            // prepare() blocks until the file is ready. On an IOException the
                            // trace is printed, the player is let go, the user is told and the
                            // play state stays idle.
                            try {
                                mediaPlayer.setDataSource(bendi_music);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mediaPlayer.release();
                                mediaPlayer=null;
                                Toast.makeText(UpdataActivity.this,"铃声无法播放",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }else {
                        // MediaPlayer.create returns an already prepared player for the resource,
                        // so start can follow at once.
                        mediaPlayer = MediaPlayer.create(UpdataActivity.this,rwenjian);
                        mediaPlayer.start();
                    }
                    play--;

                }else{
                    // Stopping also releases the player and clears the field, so the next tap
                    // builds a new one.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                    play++;
                }
            }
        });
    }

    /**
     * Declared after onclick, but as a field it is set before any listener can run.
     */
    private int play =1;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data means no reply, such as a canceled sub-activity, and leaves everything as it
        // was. Replies only change labels, fields and contentValues; nothing is written until a
        // save.
        if(data!=null) {
            if (requestCode == 1001) {
                        Bundle extras = data.getExtras();
                        String closename = extras.getString("closename");
                        // closename must be present, since equals is called on it. The type goes
                        // to the closeclock column, and each type's settings go to their own
                        // columns: 摇晃 sends cishu to yao_cishu, 数学 sends nandu and shuliang to
                        // nandu and shumu, 照片 sends path to img_lujing. Other types add no further
                        // column.
                        close_clock_text.setText(closename);
                        contentValues.put("closeclock",closename);
                        if(closename.equals("摇晃")){
                            int cishu = extras.getInt("cishu");
                            contentValues.put("yao_cishu",cishu);
                        }else if(closename.equals("数学")){
                            int nandu = extras.getInt("nandu");
                            int shuliang = extras.getInt("shuliang");
                            contentValues.put("nandu",nandu);
                            contentValues.put("shumu",shuliang);
                        }else if(closename.equals("照片")){
                            String path = extras.getString("path");
                            contentValues.put("img_lujing",path);
                        }
            }else if(requestCode == 1006) {
                        Bundle bundle = data.getExtras();
                        music_name = bundle.getString("music_name");
                        // flag 1 is a built-in ringtone: its resource id is kept and bendi_music
                        // becomes 非本地. flag 2 is a local file: its path is kept and rwenjian
                        // becomes -1. These are the two states clockSound reads. Any other flag
                        // only changes the label.
                        int flag = bundle.getInt("flag");
                        if(flag==1){
                            rwenjian=bundle.getInt("rwenjian");
                            bendi_music="非本地";
                            contentValues.put("music",music_name);
                            contentValues.put("music_slid",rwenjian);
                            contentValues.put("bendi_music","非本地");
                        }else if (flag==2){
                            bendi_music = bundle.getString("music_path");
                            rwenjian=-1;
                            contentValues.put("music",music_name);
                            contentValues.put("music_slid",-1);
                            contentValues.put("bendi_music",bendi_music);
                        }
                        text_music.setText(music_name);
                        text_music.setTextSize(10);
            }
        }
    }

    /**
     * Replaces the default back action, since super is not called, so leaving by back always goes
     * through the exit dialog, the same as the back icon.
     */
    @Override
    public void onBackPressed() {
        if(mediaPlayer!=null)
        {
            mediaPlayer.stop();
        }
        My_Dialogs my_dialogs = new My_Dialogs(UpdataActivity.this, R.style.mydialog);
//实现接口回调
        my_dialogs.setMyOnclick_out(new MyOnclick_out() {
            @Override
            public void out() {
                // Leaves without writing, as with the back icon's out choice.
                finish();
            }
        });
        my_dialogs.setMyOnclick_look(new MyOnclick_look() {
            @Override
            public void look() {
                intent = new Intent(UpdataActivity.this, MainActivity.class);
                String name = editText.getText().toString();
                contentValues.put("clockname",name);
                if(week_str.equals("")){
                    contentValues.put("repeat",week_strs);
                }else {
                    contentValues.put("repeat",week_str);
                }
                if(hour1 ==-1){
                    contentValues.put("hour",hour);
                }else {
                    contentValues.put("hour",hour1);
                }
                if(minute1 ==-1){
                    contentValues.put("minute",minute);
                }else {
                    contentValues.put("minute",minute1);
                }
                if(clocktime1 ==-1){
                    contentValues.put("clocktime",clocktime);
                }else {
                    contentValues.put("clocktime",clocktime1);
                }
                if(volume1 ==-1){
                    contentValues.put("volume",volume);
                }else {
                    contentValues.put("volume",volume1);
                }
                contentValues.put("shock",shock);
                // Writes the same columns as the 完成 button, and tells the list to reload as it does.
                LocalBroadcastManager.getInstance(UpdataActivity.this).sendBroadcast(new Intent("com.auto98.cccc"));
                LitePal.update(Clock.class,contentValues,clock_id);
                setResult(rcode,add_intent);
                finish();
            }
        });
        my_dialogs.show();
    }

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started. The callback is empty, so the permission outcome changes nothing
     * here.
     */
    private ActivityResultLauncher activityResultLauncher=this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {});

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a player that was only stopped by back, the exit dialog or 完成, or one still
        // playing; after a stop through clockSound the field is already null.
        if(mediaPlayer!=null)
        {
            mediaPlayer.release();
        }
    }
}
