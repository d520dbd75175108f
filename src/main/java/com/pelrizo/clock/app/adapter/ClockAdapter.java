/*
 * Shows the saved alarm clocks as rows in a RecyclerView list, each with its time, a message line
 * and an on/off switch. Turning a row's switch on saves the clock as on and books an AlarmManager
 * broadcast for it. The receiver depends on the clock's close type, and the volume value picks
 * either one exact alarm or a repeating one. Turning the switch off saves the clock as off and
 * cancels the same broadcast. A tap on a row opens the edit screen with every field of that clock,
 * and a long press opens the delete screen for a result.
 */
package com.pelrizo.clock.app.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.myservicer.MyServicer;
import com.pelrizo.clock.app.view.Delete_Clock;
import com.pelrizo.clock.app.view.MainActivity;
import com.pelrizo.clock.app.view.MorenAlarm_Receiver;
import com.pelrizo.clock.app.view.NumberAlarm_Receiver;
import com.pelrizo.clock.app.view.PhotoAlarm_Receiver;
import com.pelrizo.clock.app.view.UpdataActivity;
import com.pelrizo.clock.app.view.YaoyiyaoAlarm_Receiver;

import java.util.Calendar;
import java.util.List;

/**
 * Every row is built from the Clock at the same index in list. Every handler reads the clock again
 * through the position captured when the row was bound.
 */
public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept here, not a copy. Items the caller adds or removes show up
     * once the adapter is notified, and getItemCount follows its size.
     */
    private List<Clock> list;
    /**
     * Held as an Activity rather than a plain Context because the long-press handler needs
     * startActivityForResult. It also serves for inflating rows, toasts and getting the alarm
     * service.
     */
    private Activity context;
    private String closename;
    private int volume;
    private int m;
    private int h;
    /**
     * Static, so its value outlives the adapter and is shared by every instance. Only the on
     * branch for the "默认" close type writes it, as unpadded hour:minute, for example 7:5 for
     * 07:05.
     */
    public static String text_time = "";
    private MyServicer myservice = null;
    private boolean isBound = false;
    private Intent service_intent;
    /**
     * One Calendar is shared by every toggle in every row. Each on branch first resets it to the
     * current time, so the date part is today before the hour and minute are overwritten.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Nothing is copied or checked here: list and context are stored as given and must not be
     * null. The first bind or count would fail otherwise.
     */
    public ClockAdapter(List<Clock> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    /**
     * viewType is ignored, so every row uses the same clock_item layout.
     */
    @Override
    public ClockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row's root is inflated without layout params from the
        // RecyclerView. Its size comes from RecyclerView defaults rather than from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.clock_item, null);

        return new ViewHolder(view);
    }

    /**
     * Runs each time a holder is reused for a new position. The switch state, the cover
     * visibility, both texts and all three listeners are replaced so that nothing from the
     * previous row stays on the holder.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Pads single-digit values with a leading zero: hour 7 becomes "07" and hour 12 stays
        // "12". The minute line below does the same, so 7 and 5 show as "07:05".
        String hour = list.get(position).getHour() < 10 ? "0" + list.get(position).getHour() : "" + list.get(position).getHour();
        String minute = list.get(position).getMinute() < 10 ? "0" + list.get(position).getMinute() : "" + list.get(position).getMinute();
        // Clocktype 1 shows the switch on and hides layout_bj; 0 shows it off with layout_bj
        // visible. Any other value leaves both as the recycled holder had them. The listener of
        // the row the holder showed before is removed first, so setChecked saves no other clock.
        holder.switch_clock.setOnCheckedChangeListener(null);
        if (list.get(position).getClocktype() == 1) {
            holder.switch_clock.setChecked(true);
            holder.layout_bj.setVisibility(View.GONE);
            MainActivity.index--;
        } else if (list.get(position).getClocktype() == 0) {
            holder.switch_clock.setChecked(false);
            holder.layout_bj.setVisibility(View.VISIBLE);
        }
        holder.tv_clock_time.setText(hour + ":" + minute);
        // The message is the clock's name and its repeat text joined by a comma, such as name
        // "Work" with repeat "Mon" giving "Work,Mon".
        holder.tv_clock_message.setText(list.get(position).getClockname() + "," + list.get(position).getRepeat());

        // The listener is attached after the checked state is set above, so that setChecked does
        // not go through any row's listener. position is captured at bind time, and the row is
        // read from list again when the toggle happens.
        holder.switch_clock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. true means the user switched the clock on, and false
                // falls through to the cancel branch below.
                if (b) {
                    // The clock is saved as on before any alarm is booked. Its stored state
                    // therefore changes even when neither the close type nor the volume below
                    // matches and no alarm is set.
                    Clock clock = list.get(position);
                    clock.setClocktype(1);
                    clock.save();
                    // Hides the grey cover straight away rather than waiting for a rebind, so the
                    // row looks on as soon as the switch moves.
                    holder.layout_bj.setVisibility(View.GONE);

                    // The close type string picks the receiver class. A close type that matches
                    // none of the four literals books no alarm and shows no toast.
                    if (list.get(position).getCloseclock().equals("默认")) {
                        text_time = list.get(position).getHour() + ":" + list.get(position).getMinute();
                        Intent intent = new Intent(context, MorenAlarm_Receiver.class);
                        // The clock's id is the request code, so each clock with this close type
                        // has its own PendingIntent and alarm. The off branch can cancel by
                        // rebuilding the same intent with the same id, because it matches this one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        // The four setup lines below make the calendar point to today at the
                        // clock's hour and minute. Seconds and milliseconds are zeroed so the
                        // trigger lands on the exact minute.
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, list.get(position).getHour());
                        calendar.set(Calendar.MINUTE, list.get(position).getMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // Volume 0 books a single exact alarm. Volumes 10, 30 and 60 book
                        // repeating alarms, and any other volume books nothing.
                        if (list.get(position).getVolume() == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // A 40-second grace window decides the day. With the clock at
                                // 08:00, switching it on at 08:00:50 is past 08:00:40, so the
                                // alarm goes to tomorrow. Switching it on at 08:00:30 keeps
                                // today's 08:00:00, which is already past and so fires at once.
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    // Adds exactly 86,400,000 ms, so the alarm fires at the same
                                    // wall-clock time the next day. setExactAndAllowWhileIdle
                                    // fires only once, so nothing here makes it recur.
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            pendingIntent);
                                } else {
                                    // The target is either still ahead today or at most 40 seconds
                                    // past. In both cases it is booked for today.
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                            // The toast runs whether or not the version check above let an alarm
                            // be set.
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 10) {
                            // Volume 10 repeats every 600,000 ms (1000 * 60 * 10), so a clock set
                            // for 08:00 fires at 08:00, 08:10, 08:20 and so on until it is
                            // cancelled.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    // The first trigger moves a day ahead while the repeat step
                                    // stays ten minutes. Booked at 09:00 for 08:00, the alarm
                                    // first fires tomorrow at 08:00.
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 10), pendingIntent);
                                } else {
                                    // With RTC_WAKEUP, each repeat wakes the device as well as the
                                    // first trigger.
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 10), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 30) {
                            // Volume 30 repeats every 1,800,000 ms (1000 * 60 * 30), so 08:00,
                            // 08:30, 09:00 and onward.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 30), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 30), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 60) {
                            // Volume 60 repeats every 3,600,000 ms (1000 * 60 * 60), so once an
                            // hour from the first trigger.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 60), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 60), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        }
                    } else if (list.get(position).getCloseclock().equals("数学")) {
                        // Same scheduling as the first close type, but aimed at
                        // NumberAlarm_Receiver.
                        Intent intent = new Intent(context, NumberAlarm_Receiver.class);
                        // The clock's id is the request code again. A clock whose close type
                        // changes between on and off would therefore be cancelled with a different
                        // receiver than the one it was booked with.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The shared calendar is reset here too, so a value left from an earlier
                        // toggle in any row does not carry its date into this one.
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, list.get(position).getHour());
                        calendar.set(Calendar.MINUTE, list.get(position).getMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // The same volume mapping as the first block applies: 0 gives one exact
                        // alarm, and 10, 30 and 60 give that many minutes between repeats.
                        if (list.get(position).getVolume() == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            pendingIntent);
                                } else {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 10) {
                            // Ten-minute repeats for this receiver, computed and booked the same
                            // way as for the first close type.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 10), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 10), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 30) {
                            // Thirty-minute repeats, first trigger chosen by the same 40-second
                            // rule.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 30), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 30), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 60) {
                            // Hourly repeats, and a switch-on at 08:00:50 for an 08:00 clock
                            // starts them tomorrow at 08:00.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 60), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 60), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        }
                    } else if (list.get(position).getCloseclock().equals("摇晃")) {
                        // The "摇晃" close type sends its alarm to YaoyiyaoAlarm_Receiver. The rest
                        // of this block matches the ones above.
                        Intent intent = new Intent(context, YaoyiyaoAlarm_Receiver.class);
                        // Request code is the clock id, which the "摇晃" cancel branch below
                        // rebuilds to find this alarm.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Resetting the calendar before setting the fields matters because the
                        // calendar object is shared by all rows.
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, list.get(position).getHour());
                        calendar.set(Calendar.MINUTE, list.get(position).getMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // A single exact alarm for volume 0, moved one day ahead when the target
                        // is more than 40 seconds past.
                        if (list.get(position).getVolume() == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            pendingIntent);
                                } else {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 10) {
                            // Ten-minute repeats for this receiver.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 10), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 10), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 30) {
                            // Thirty-minute repeats for this receiver.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 30), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 30), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 60) {
                            // Hourly repeats for this receiver.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 60), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 60), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        }
                    } else if (list.get(position).getCloseclock().equals("照片")) {
                        // The "照片" close type sends its alarm to PhotoAlarm_Receiver. Its
                        // scheduling matches the other three blocks.
                        Intent intent = new Intent(context, PhotoAlarm_Receiver.class);
                        // Same request code rule as the other blocks: the clock id, with flags 0.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, list.get(position).getHour());
                        calendar.set(Calendar.MINUTE, list.get(position).getMinute());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        // Volume 0 gives one exact alarm, and the volume branches below give 10,
                        // 30 and 60 minute repeats.
                        if (list.get(position).getVolume() == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            pendingIntent);
                                } else {
                                    alarm.setExactAndAllowWhileIdle(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 10) {
                            // Ten-minute repeat step, 600,000 ms.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 10), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 10), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 30) {
                            // Thirty-minute repeat step, 1,800,000 ms.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 30), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 30), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        } else if (list.get(position).getVolume() == 60) {
                            // Sixty-minute repeat step, 3,600,000 ms.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (System
                                        .currentTimeMillis() > calendar.getTimeInMillis() + 40000) {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis() + (1000 * 24 * 60 * 60),
                                            (1000 * 60 * 60), pendingIntent);
                                } else {
                                    alarm.setRepeating(
                                            AlarmManager.RTC_WAKEUP,
                                            calendar.getTimeInMillis(),
                                            (1000 * 60 * 60), pendingIntent);
                                }
                            }
                            Toast.makeText(context, "闹钟已开启", Toast.LENGTH_SHORT).show();

                        }
                    }

                }
                /**
                 * 关闭闹钟
                 **/
                else {
                    // The clock is saved as off before its alarm is cancelled, so the stored state
                    // is off even when the close type matches none of the four branches.
                    Clock clock = list.get(position);
                    clock.setClocktype(0);
                    clock.save();
                    // Shows the grey cover at once, matching what a later bind does for clocktype
                    // 0.
                    holder.layout_bj.setVisibility(View.VISIBLE);
                    // Each intent here is built like the one in the matching on branch, with the
                    // same receiver, the clock's id as request code and flags 0, so cancel finds
                    // that clock's alarm and no other.
                    if (list.get(position).getCloseclock().equals("默认")) {
                        Intent intent = new Intent(context, MorenAlarm_Receiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Cancelling removes both a one-shot and a repeating alarm booked with
                        // this PendingIntent, so the off branch needs no volume check.
                        alarm.cancel(pendingIntent);
                        Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).getCloseclock().equals("摇晃")) {
                        // The close types are tested in a different order here than in the on
                        // branch. Each string is matched by equals, so at most one branch runs and
                        // the order does not change the result.
                        Intent intent = new Intent(context, YaoyiyaoAlarm_Receiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarm.cancel(pendingIntent);
                        Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).getCloseclock().equals("数学")) {
                        // Cancels an alarm booked by the "数学" on branch for this clock id.
                        Intent intent = new Intent(context, NumberAlarm_Receiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarm.cancel(pendingIntent);
                        Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).getCloseclock().equals("照片")) {
                        // Cancels an alarm booked by the "照片" on branch for this clock id.
                        Intent intent = new Intent(context, PhotoAlarm_Receiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getId(), intent, 0);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarm.cancel(pendingIntent);
                        Toast.makeText(context, "闹钟已关闭", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Set on every bind, so the handler always uses the position of the row now shown by this
        // holder.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets every field of the clock, including its id, through these
                // extras. A reader must use the same string keys, for example "closetype" for the
                // close type and "clocktime" for clocktime.
                Intent intent = new Intent(context, UpdataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("closetype", list.get(position).getCloseclock());
                bundle.putString("clockname", list.get(position).getClockname());
                bundle.putInt("hour", list.get(position).getHour());
                bundle.putInt("minute", list.get(position).getMinute());
                bundle.putInt("volume", list.get(position).getVolume());
                bundle.putInt("clocktime", list.get(position).getClocktime());
                bundle.putString("repeat", list.get(position).getRepeat());
                bundle.putBoolean("shock", list.get(position).isShock());
                // The id travels with the other fields, so the edit screen can tell which saved
                // clock to change.
                bundle.putInt("id", list.get(position).getId());
                bundle.putString("music", list.get(position).getMusic());
                bundle.putString("bendi_music", list.get(position).getBendi_music());
                bundle.putInt("music_slid", list.get(position).getMusic_slid());
                intent.putExtras(bundle);
                // Started with startActivity, so no result comes back to this adapter or its
                // activity from the edit screen.
                context.startActivity(intent);
            }
        });

        //跳转删除页面
        holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // No clock data is put in this intent, so the delete screen gets no sign of which
                // row was long-pressed.
                Intent intent = new Intent(context, Delete_Clock.class);
                // Request code 1006 returns the delete screen's result to the hosting activity's
                // onActivityResult, not to this adapter.
                context.startActivityForResult(intent, 1006);
                // Returning true consumes the long press, so releasing the touch does not also
                // run the click listener set above.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list every time, so an empty list shows no rows and binds
        // nothing.
        return list.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values and listeners on views
     * already found.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_clock_message;
        private TextView tv_clock_time;
        private RelativeLayout layout_item;
        private RelativeLayout layout_bj;
        private Switch switch_clock;

        /**
         * Each lookup depends on clock_item having these ids. A missing id gives null, and binding
         * would then fail on that view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // The message view's id is R.id.meeage and the cover's is R.id.layou_bj, as spelled in
            // the layout.
            tv_clock_message = itemView.findViewById(R.id.meeage);
            tv_clock_time = itemView.findViewById(R.id.text_time);
            layout_bj = itemView.findViewById(R.id.layou_bj);
            switch_clock = itemView.findViewById(R.id.switch_clock);
            // layout_item is the whole row, so its tap and long press work whether the clock is
            // on or off; layout_bj is the grey cover shown only while the clock is off.
            layout_item = itemView.findViewById(R.id.layout_item);
        }
    }

}
