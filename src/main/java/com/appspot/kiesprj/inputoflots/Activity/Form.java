package com.appspot.kiesprj.inputoflots.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringIds;
import app.resource.ViewIds;

/**
 * The service's form page: mode 1 is about one box, 2 the opinion form, 3 the one-time form.
 */
public class Form extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_form);

    Toolbar toolbar = findViewById(ViewIds.toolbar);
    toolbar.setTitle(getString(StringIds.menu4));
    toolbar.setNavigationIcon(DrawableIds.abc_ic_ab_back_material);
    toolbar.setNavigationOnClickListener(v -> finish());

    int mode = getIntent().getIntExtra("com.appspot.kiesprj.myappkujibiki.FORM", 0);
    String url = "https://www.lots-service.example/kuji/form?type=" + mode;
    if (mode == 1) {
      url += "&kujikey=" + Uri.encode(getIntent().getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJIKEY_MYFORM"));
    }
    WebView webView = findViewById(ViewIds.form_webview);
    // Links on the page open in this view, not in a browser.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(url);
  }
}
