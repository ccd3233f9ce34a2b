package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.qualavel.app.data.LoginMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
	private LoginActivity signIn(String account, String password, boolean remember) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.etAccount)).setText(account);
		((EditText) a.findViewById(R.id.etPassword)).setText(password);
		((CheckBox) a.findViewById(R.id.cbSaveMessage)).setChecked(remember);
		a.findViewById(R.id.tvLogin).performClick();
		return a;
	}

	@Test
	public void successOpensTheMainScreenAndRemembersTheAccount() {
		LoginActivity a = signIn("admin", "admin123", true);
		MainActivity main = next(a, MainActivity.class);
		// next took MainActivity off the started list, so the start left on the list is
		// UpdateAppActivity. The login screen starts it as it opens, as the failure test also
		// shows.
		assertEquals(UpdateAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("王建国", ((android.widget.TextView) main.findViewById(R.id.tvAccountName)).getText().toString());
		assertTrue(a.isFinishing());

		// With the box checked, a newly opened login screen is prefilled with both fields.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("admin", ((EditText) again.findViewById(R.id.etAccount)).getText().toString());
		assertEquals("admin123", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());

		// Signing in with the box unchecked clears what the earlier sign-in saved.
		signIn("admin", "admin123", false);
		LoginActivity forgotten = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("", ((EditText) forgotten.findViewById(R.id.etAccount)).getText().toString());
		assertEquals("", ((EditText) forgotten.findViewById(R.id.etPassword)).getText().toString());
	}

	@Test
	public void emptyWrongAndNoServerEachSayWhy() {
		signIn("", "", false);
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		LoginActivity a = signIn("admin", "wrong", false);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Even a failed sign-in leaves the UpdateAppActivity start, because the screen made that
		// start when it opened and not on success.
		assertEquals(UpdateAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		System.setProperty("qualavel.server", "127.0.0.1:1");
		signIn("admin", "admin123", false);
		assertEquals("无法连接到服务器。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerAddsAUserOnceAndTheLinkOpensIt() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Clears the start queued when the screen opened, so that next below sees only the
		// register screen.
		shadowOf(login).getNextStartedActivity();
		login.findViewById(R.id.Register_Action).performClick();
		RegisterActivity r = next(login, RegisterActivity.class);
		((EditText) r.findViewById(R.id.appRealname)).setText("李四");
		((EditText) r.findViewById(R.id.appUsername)).setText("lisi");
		((EditText) r.findViewById(R.id.appPassword)).setText("ls123");
		r.findViewById(R.id.btnRegister).performClick();
		assertEquals("注册成功，请登录!", ShadowToast.getTextOfLatestToast());
		// Status 0 is what a sign-in that the server accepts returns. The change-password test
		// shows that a rejected password gives 1.
		login("lisi", "ls123");
		LoginMessage lm = MainActivity.lm;
		assertEquals(0, lm.getStatus());
		assertEquals("李四", lm.getRealname());

		// A second registration with the same username is refused, whatever the real name and
		// password are.
		RegisterActivity taken = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) taken.findViewById(R.id.appRealname)).setText("另一个");
		((EditText) taken.findViewById(R.id.appUsername)).setText("lisi");
		((EditText) taken.findViewById(R.id.appPassword)).setText("x");
		taken.findViewById(R.id.btnRegister).performClick();
		assertEquals("该用户名已被注册，请更换用户名!", ShadowToast.getTextOfLatestToast());

		// Without a reachable server the register screen stays open.
		System.setProperty("qualavel.server", "127.0.0.1:1");
		((EditText) taken.findViewById(R.id.appUsername)).setText("wangwu");
		taken.findViewById(R.id.btnRegister).performClick();
		assertEquals(false, taken.isFinishing());
	}
}
