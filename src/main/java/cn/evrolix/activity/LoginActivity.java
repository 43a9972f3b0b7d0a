/*
 * Screen that adds nothing to BaseActivity beyond its preferences setup and dialog cleanup.
 */
package cn.evrolix.activity;

public class LoginActivity extends BaseActivity {
}
