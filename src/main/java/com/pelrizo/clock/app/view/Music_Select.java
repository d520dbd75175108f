/*
 * names holds the two built-in entries first and then one entry per file, while files holds only
 * the files, so a list position p of 2 or more maps to files index p minus 2. Only the picked
 * entry goes back; the earlier pick is marked from the musicname extra.
 */
package com.pelrizo.clock.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the built-in ringtones and the audio files in the Music folder. A tap returns music_name
 * with flag 1 and the raw id rwenjian, or flag 2 and the file's music_path.
 */
public class Music_Select extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_select);
        List<String> names = new ArrayList<>(Arrays.asList("铃声一", "铃声二"));
        List<File> files = new ArrayList<>();
        File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        // listFiles gives null when the folder is missing.
        if (all != null) {
            // Sorting by path keeps the file order the same each time the screen opens.
            Arrays.sort(all);
            for (File f : all) {
                // The extension match ignores case and needs at least one character before the
                // dot: Song.MP3 passes, but .mp3 alone and notes.txt do not.
                if (f.getName().matches("(?i).+\\.(mp3|wav|ogg|m4a|aac|flac|amr)")) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }
        ListView lv_music = findViewById(R.id.lv_music);
        lv_music.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 when musicname is missing or not in the list.
        lv_music.setItemChecked(names.indexOf(getIntent().getStringExtra("musicname")), true);
        lv_music.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent().putExtra("music_name", names.get(position));
            // Positions 0 and 1 are the built-in ringtones: 0 gives ring_one and 1 gives ring_two.
            if (position < 2) {
                data.putExtra("flag", 1).putExtra("rwenjian", position == 0 ? R.raw.ring_one : R.raw.ring_two);
            } else {
                // Position 4, for example, maps to files index 2.
                data.putExtra("flag", 2).putExtra("music_path", files.get(position - 2).getPath());
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
