/*
 * A feedback form whose submit handler reads the text box at tap time, so what goes out is
 * whatever was typed last.
 */
package com.pelrizo.clock.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;

/**
 * A text box and a submit button: the text goes out through a chooser, as the share button sends
 * its text. Empty text is refused.
 */
public class FeedBackActivity extends AppCompatActivity {

    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener((v) -> {
            String content = etContent.getText().toString();
            // Only the empty string is refused; text made of spaces alone passes.
            if (content.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            // Wrapping the intent in a chooser makes the user pick the receiving app on every
            // submit, even when a default app has been set.
            startActivity(Intent.createChooser(sendIntent, "意见反馈"));
        });
    }
}
