package app.fenvevik;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 这个类是用于微博接收回调信息
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
