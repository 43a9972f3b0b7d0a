package cn.evrolix.activity;

// 与 WebViewActivity 同一界面
public class WebcpViewActivity extends WebViewActivity {
}
