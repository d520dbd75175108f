/*
 * Edits clocks through UpdataActivity and its child screens Close_Clock and Music_Select. It
 * reuses ClockListTest's static helpers to seed clocks, open MainActivity and tap through dialogs.
 * Each child screen is built from the intent its parent really started: next records that intent
 * in req, and answer must follow for the same child so the result returns under that request.
 * Outcomes are checked in the LitePal table and in the rows MainActivity shows after saving. Music
 * files are empty files in the public music folder, and ShadowMediaPlayer is given media info so
 * previews can start.
 */
package com.pelrizo.clock.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.pelrizo.clock.app.ClockListTest.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.*;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.bean.Clock;
import com.pelrizo.clock.app.view.*;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClockEditTest {

    /**
     * Creates an empty file of that name in the public music folder and returns its path. An
     * existing file is left as it is.
     */
    static String music(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f.getPath();
    }

    private Intent req;

    /**
     * req is shared with answer, so each child opened by next must be answered before another next
     * call overwrites it.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        req = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, req).setup().get();
    }

    private void answer(Activity to, Activity from) {
        shadowOf(to).receiveResult(req, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void tapOnARowEditsEveryValue() throws Exception {
        String song = music("song.mp3");
        // Saved in this order, the 7:00 clock gets id 1 and the 9:00 clock gets id 2. The tap on
        // the second row expects those ids.
        clock(7, 0, "旧", "默认", 0, 1);
        clock(9, 0, "关", "默认", 0, 0);
        // The first clock rings a built-in tone until a file is picked.
        Clock built = LitePal.findAll(Clock.class).get(0);
        built.setMusic_slid(R.raw.ring_one);
        built.setBendi_music("非本地");
        built.save();
        MainActivity a = main();
        row(a, 1).performClick();
        // Only the started intent is read here. Its id extra names the clock that the edit screen
        // loads.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        row(a, 0).performClick();
        UpdataActivity u = next(a, UpdataActivity.class);
        TimePicker tp = u.findViewById(R.id.id_timePicker1);
        // The picker hour, the name and the close type all come from the first clock.
        assertEquals("7 旧 正常", tp.getHour() + " " + ((TextView) u.findViewById(R.id.edit_text)).getText() + " "
                + ((TextView) u.findViewById(R.id.close_clock_text)).getText());

        // No storage permission: it is asked for and the list does not open.
        tap(u, R.id.music);
        assertEquals("请给予存储权限,访问铃声文件", ShadowToast.getTextOfLatestToast());
        // Robolectric records a permission request as a started activity whose extras list the
        // permissions asked for.
        String[] asked = shadowOf(u).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Granted only after the refusal, so the later tap on music opens the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        tp.setHour(8);
        tp.setMinute(30);
        type(u, R.id.edit_text, "上班");
        // Each list opens a dialog from that row and ends with its save button: Monday and
        // Wednesday for the repeat, layout_five for text_time, and time_thirty for text_jiange.
        tap(u, R.id.text_chongfu, R.id.layout_monday, R.id.layout_wendesday, R.id.save_button);
        tap(u, R.id.text_time, R.id.layout_five, R.id.save_button);
        tap(u, R.id.text_jiange, R.id.time_thirty, R.id.save_button);
        tap(u, R.id.switch_zd);
        tap(u, R.id.close_clock_text);
        Close_Clock cc = next(u, Close_Clock.class);
        ((RadioButton) cc.findViewById(R.id.rb_shu)).setChecked(true);
        tap(cc, R.id.tv_ok);
        // With 数学 checked and both fields empty, Close_Clock refuses with a toast and stays open.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(cc.isFinishing());
        type(cc, R.id.et_nandu, "2");
        type(cc, R.id.et_shuliang, "3");
        tap(cc, R.id.tv_ok);
        // Hands Close_Clock's result back to UpdataActivity under the request that opened it.
        answer(u, cc);
        tap(u, R.id.music);
        Music_Select ms = next(u, Music_Select.class);
        ((ListView) ms.findViewById(R.id.lv_music)).performItemClick(null, 2, 2);
        answer(u, ms);

        // The preview plays the file just picked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(u, R.id.clock_sound);
        // The preview player is private, so it is read by reflection.
        MediaPlayer mp = ReflectionHelpers.getField(u, "mediaPlayer");
        assertEquals(DataSource.toDataSource(song), shadowOf(mp).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());

        // Going back with unsaved changes shows a dialog instead of leaving.
        u.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(u, R.id.save_ok);
        // A row reads the name, a comma, then the repeat text, where each day carries a leading
        // space. " on" follows from type 1, and the untouched 9:00 clock stays grey.
        assertEquals("08:30 上班, 每周一 每周三 on;09:00 关,不重复 grey;", rows(a));
        Clock c = LitePal.findAll(Clock.class).get(0);
        // In order: clocktime 5 from layout_five, volume 30 from time_thirty, shock on, close type
        // 数学 with 2 and 3, the file's name, music_slid -1 because a file was picked, and the
        // file's full path.
        assertEquals("5 30 true 数学 2 3 song.mp3 -1 " + song, c.getClocktime() + " " + c.getVolume() + " " + c.isShock() + " "
                + c.getCloseclock() + " " + c.getNandu() + " " + c.getShumu() + " " + c.getMusic() + " " + c.getMusic_slid() + " " + c.getBendi_music());
    }

    @Test
    public void previewPlaysTheBuiltInTonePickedOverAFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The clock starts on a file (music_slid -1), so picking position 0 must switch the
        // preview to the raw tone.
        UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, new Intent().putExtra("closetype", "默认")
                .putExtra("music", "a.mp3").putExtra("bendi_music", music("a.mp3")).putExtra("music_slid", -1)).setup().get();
        tap(u, R.id.music);
        Music_Select ms = next(u, Music_Select.class);
        ((ListView) ms.findViewById(R.id.lv_music)).performItemClick(null, 0, 0);
        answer(u, ms);
        tap(u, R.id.clock_sound);
        MediaPlayer mp = ReflectionHelpers.getField(u, "mediaPlayer");
        // A built-in tone is played by resource id rather than by a data source.
        assertEquals(R.raw.ring_one, shadowOf(mp).getSourceResId());
        tap(u, R.id.clock_sound); // stops it again
    }

    /** Opens the repeat dialog once for each list of taps in it, then saves with 完成. */
    private static String repeatSaved(Intent edit, int[]... dialogs) {
        UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, edit).setup().get();
        // Each array is one visit to the repeat dialog.
        for (int[] taps : dialogs) tap(u, R.id.text_chongfu, taps);
        tap(u, R.id.save_ok);
        // The single clock seeded by the caller is row 0.
        return LitePal.findAll(Clock.class).get(0).getRepeat();
    }

    @Test
    public void repeatSavesTheLastChoice() {
        clock(7, 0, "", "默认", 0, 0);
        // Starting from " 每周日" lets each result show that the saved value replaced the old one.
        Intent edit = new Intent().putExtra("closetype", "默认").putExtra("repeat", " 每周日").putExtra("id", 1);
        int[] monday = {R.id.layout_monday, R.id.save_button};
        // button_buchongfu alone saves 不重复.
        assertEquals("不重复", repeatSaved(edit, new int[]{R.id.button_buchongfu}));
        // Days saved, then all cleared; then others picked after that.
        assertEquals("不重复", repeatSaved(edit, monday, monday));
        // After the cleared pair, a third visit that picks Tuesday saves " 每周二", leading space
        // included.
        assertEquals(" 每周二", repeatSaved(edit, monday, monday, new int[]{R.id.layout_tuesday, R.id.save_button}));
    }

    @Test
    public void closeClockRefusesAMissingValue() {
        // Opened with closename 照片, the photo button is preselected but no photo is chosen yet, so
        // tv_ok is refused.
        Close_Clock cc = Robolectric.buildActivity(Close_Clock.class, new Intent().putExtra("closename", "照片")).setup().get();
        assertTrue(((RadioButton) cc.findViewById(R.id.rb_zhao)).isChecked());
        tap(cc, R.id.tv_ok);
        assertFalse(cc.isFinishing());
        tap(cc, R.id.tv_photo);
        Intent pick = shadowOf(cc).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // The picked image's content URI is returned unchanged as the path extra.
        shadowOf(cc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        tap(cc, R.id.tv_ok);
        assertEquals("content://media/1", shadowOf(cc).getResultIntent().getStringExtra("path"));
    }

    /**
     * Opens Music_Select with current as the chosen entry and taps position. The list has three
     * entries with the current one checked. For "b.mp3", which sits at 2, the check is at 2 − 0.
     * For "铃声一", which sits at 0, it is at 2 − 2.
     */
    private Music_Select pick(String current, int position) {
        Music_Select ms = Robolectric.buildActivity(Music_Select.class, new Intent().putExtra("musicname", current)).setup().get();
        ListView lv = ms.findViewById(R.id.lv_music);
        assertEquals(3, lv.getCount());
        assertEquals(2 - position, lv.getCheckedItemPosition());
        lv.performItemClick(null, position, position);
        return ms;
    }

    @Test
    public void musicSelectReturnsABuiltInToneOrAFile() throws Exception {
        String path = music("b.mp3");
        // The .txt file is not listed, so the count stays 3.
        music("notes.txt");
        Intent r = shadowOf(pick("b.mp3", 0)).getResultIntent();
        // flag 1 marks a built-in tone, and rwenjian carries its raw resource id.
        assertEquals("铃声一 1 " + R.raw.ring_one, r.getStringExtra("music_name") + " " + r.getIntExtra("flag", 0) + " " + r.getIntExtra("rwenjian", 0));
        r = shadowOf(pick("铃声一", 2)).getResultIntent();
        // flag 2 marks a file, returned with its name and full path.
        assertEquals("b.mp3 2 " + path, r.getStringExtra("music_name") + " " + r.getIntExtra("flag", 0) + " " + r.getStringExtra("music_path"));
    }
}
