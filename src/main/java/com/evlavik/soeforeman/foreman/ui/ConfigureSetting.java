/*
 * Lets the user edit server and display settings, checks the host and port, and stores every value
 * in the app's properties config. onCreate picks a layout from the project-type extra, binds five
 * text fields and fills them from the saved keys. The save button validates the input, writes the
 * keys, then pushes them into CommonCache through InitCommonCacheServer before closing, so the
 * store and the cache hold the same values.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseUi;
import com.evlavik.R;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;

import java.util.regex.Pattern;

/**
 * Settings screen that loads and saves server host, port, refresh time, room id and title. Each
 * instance binds the fields to its own views in onCreate.
 */
public class ConfigureSetting extends BaseUi {
	private EditText edtHost;
	private EditText edtPort;
	private EditText edtTime;
	private EditText edtRoomId;
	private EditText edtSysTitle;
	private String mProjectType;
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.configure_btnsave:
				// CommonCache is refreshed only after a successful save. A rejected host or port
				// leaves both the stored values and the cache unchanged and keeps the screen open.
				if (savePropertiesConfig()) {
					InitCommonCacheServer(app);
					doFinish();
				}
				break;
			case R.id.configure_btnexit:
				doFinish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProjectType = getIntent().getStringExtra(C.system.ProjectType);
		// Only the room project type switches to the room layout. A null extra or any other value
		// falls back to the foreman layout.
		if (mProjectType !=null&&mProjectType.equals(C.system.ProjectType_Room)) {
			setContentView(R.layout.soe_room_ui_configuresetting);
		}
		else {
			setContentView(R.layout.soe_foreman_configuresetting);
		}

		edtHost = (EditText) findViewById(R.id.configure_edthost);
		edtPort = (EditText) findViewById(R.id.configure_edtport);
		edtTime = (EditText) findViewById(R.id.configure_Time);
		edtRoomId = (EditText) findViewById(R.id.configure_roomid);
		edtSysTitle = (EditText) findViewById(R.id.configure_sysTitle);
		// Must run after the findViewById calls above because it writes into those fields. A key
		// that was never saved gives null, which an EditText shows as empty.
		initPropertiesConfig();

		findViewById(R.id.configure_btnsave).setOnClickListener(mOnClickListener);
		findViewById(R.id.configure_btnexit).setOnClickListener(mOnClickListener);
	}

	private void initPropertiesConfig() {
		edtHost.setText(app.getPropertiesConfig().getString("edt_soeforeman_conf_host", null));
		edtPort.setText(app.getPropertiesConfig().getString("edt_soeforeman_conf_port", null));
		edtTime.setText(app.getPropertiesConfig().getString("edt_soeforeman_conf_time", null));
		edtRoomId.setText(app.getPropertiesConfig().getString("edt_soeforeman_conf_roomid", null));
		edtSysTitle.setText(app.getPropertiesConfig().getString("edt_soeforeman_conf_systitle", null));
	}

	private boolean savePropertiesConfig() {
		String host = edtHost.getText().toString().trim();
		String port = edtPort.getText().toString().trim();
		// Username and password have no fields on this screen. Empty strings are written so that
		// both credential keys are set on every successful save.
		String username = "";
		String password = "";
		String Time = edtTime.getText().toString().trim();
		String RoomId = edtRoomId.getText().toString().trim();
		String sysTitle = edtSysTitle.getText().toString().trim();

		// dotted IPv4 address
		Pattern p = Pattern.compile(
				"^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$",
				Pattern.CASE_INSENSITIVE);
		boolean IsValidityHost = p.matcher(host).matches();
		if (!IsValidityHost) {
			// Writing the trimmed text back removes surrounding spaces from the field before the
			// error toast appears.
			edtHost.setText(host);
			toast("请输入正确的网络地址");
			return false;
		}
		int validityPort = 0;
		boolean IsValidityPort = false;
		try {
			validityPort = Integer.parseInt(port);
			// Ports 1 to 65535 pass, so 0 is refused; "8080" passes, while "" or "80a" lands in
			// the catch below.
			if (validityPort > 0 && validityPort <= 65535) {
				IsValidityPort = true;
			}
			if (!IsValidityPort) {
				toast("请输入正确的网络端口");
				return false;
			}
		} catch (NumberFormatException e) {
			toast("请输入正确的网络端口");
			return false;
		}
		// Reached only when both host and port pass. Time, room id and title are stored as trimmed
		// text without further checks, and the port is kept as text rather than the parsed number.
		app.getPropertiesConfig().setString("edt_soeforeman_conf_host", host);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_port", port);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_username", username);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_password", password);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_time", Time);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_roomid", RoomId);
		app.getPropertiesConfig().setString("edt_soeforeman_conf_systitle", sysTitle);
		return true;
	}

	/**
	 * This copies the saved values into the shared CommonCache, so later requests use the new
	 * server without a restart; a launcher calls it at start for the values saved before.
	 */
	public static void InitCommonCacheServer(BaseApp app) {
		// Each cache field becomes null when its key has never been saved.
		CommonCache.server.Host = app.getPropertiesConfig().getString("edt_soeforeman_conf_host", null);
		CommonCache.server.Port = app.getPropertiesConfig().getString("edt_soeforeman_conf_port", null);
		CommonCache.server.Username = app.getPropertiesConfig().getString("edt_soeforeman_conf_username",
				null);
		CommonCache.server.Password = app.getPropertiesConfig().getString("edt_soeforeman_conf_password",
				null);
		CommonCache.system.refreshtime = app.getPropertiesConfig().getString("edt_soeforeman_conf_time",
				null);
		CommonCache.system.sysRoomId = app.getPropertiesConfig().getString("edt_soeforeman_conf_roomid",
				null);
		CommonCache.system.sysTitle = app.getPropertiesConfig().getString("edt_soeforeman_conf_systitle",
				null);
	}
}
