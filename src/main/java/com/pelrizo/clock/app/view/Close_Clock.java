/*
 * A result screen for UpdataActivity. It preselects the current type from the closename extra,
 * collects the fields the checked type needs when tv_ok is tapped, and returns them with
 * RESULT_OK. A photo pick is a second activity result, and it must fill path before tv_ok reads
 * it.
 */
package com.pelrizo.clock.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * Picks how a ringing clock is closed (默认, 摇晃, 数学 or 照片) and that way's values, and returns
 * them to UpdataActivity as closename, cishu, nandu and shuliang, or path. A missing value is
 * refused with a toast.
 */
public class Close_Clock extends AppCompatActivity {

    private RadioGroup rg_close;
    private TextView tv_photo;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_clock);
        rg_close = findViewById(R.id.rg_close);
        tv_photo = findViewById(R.id.tv_photo);
        // Each RadioButton's tag is the close type it stands for.
        ((RadioButton) rg_close.findViewWithTag(getIntent().getStringExtra("closename"))).setChecked(true);
        tv_photo.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), 1));
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The checked button's tag, not its label, is what goes back; onCreate checks one
            // button, and a RadioGroup cannot be unchecked by a tap.
            String name = (String) findViewById(rg_close.getCheckedRadioButtonId()).getTag();
            Intent data = new Intent().putExtra("closename", name);
            // 默认 needs no values, so ok stays true and only closename is returned.
            boolean ok = true;
            if (name.equals("摇晃")) {
                int cishu = num(R.id.et_cishu);
                // An empty box reads as 0 and is refused, as is a typed 0.
                ok = cishu > 0;
                data.putExtra("cishu", cishu);
            } else if (name.equals("数学")) {
                int nandu = num(R.id.et_nandu);
                int shuliang = num(R.id.et_shuliang);
                // Both must be positive: nandu 2 with shuliang 0 is refused.
                ok = nandu > 0 && shuliang > 0;
                data.putExtra("nandu", nandu).putExtra("shuliang", shuliang);
            } else if (name.equals("照片")) {
                // path is set only by a successful pick in onActivityResult.
                ok = path != null;
                data.putExtra("path", path);
            }
            if (!ok) {
                Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /** The number typed in the EditText, 0 when it is empty. */
    private int num(int id) {
        String s = ((EditText) findViewById(id)).getText().toString();
        // Mapping empty to 0 lets the positive checks above refuse a blank box.
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous path.
        if (resultCode == RESULT_OK) {
            // Kept readable after this screen closes, for the ring screen.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The content Uri is stored as a string so it fits the path extra.
            path = data.getData().toString();
            tv_photo.setText(path);
        }
    }
}
