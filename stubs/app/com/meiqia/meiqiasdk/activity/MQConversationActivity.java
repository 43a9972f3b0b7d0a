// Stand-in for the Meiqia SDK chat screen: the chat service is not rebuilt; a plain screen
// built in code shows the client's name and id and keeps a local log of the typed lines.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {
	public static final String CUSTOMIZED_ID = "customizedId";
	public static final String CLIENT_INFO = "clientInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("客服");
		Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(CLIENT_INFO);
		Object name = info == null ? null : info.get("name");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView client = new TextView(this);
		client.setText((name == null ? "" : name) + " " + getIntent().getStringExtra(CUSTOMIZED_ID));
		final TextView log = new TextView(this);
		final EditText input = new EditText(this);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String line = input.getText().toString();
				if (line.length() > 0) {
					log.append(line + "\n");
					input.setText("");
				}
			}
		});
		root.addView(client);
		root.addView(log);
		root.addView(input);
		root.addView(send);
		setContentView(root);
	}
}
