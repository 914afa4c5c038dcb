/*
 * Shows a long custom toast from video_toast with an HTML-rendered message and no title, near the
 * top of the screen. Each call inflates a new view and a new Toast and replaces the static
 * references, so only the latest toast is held.
 */
package com.quavonex.hongbao.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ehbgk.mljs.R;

public class VideoToast {

    private static Toast toast;

    private static TextView messageView;

    public static void showVideoToast(Context context, String message){
        // 从 xml 动态生成布局
        View view = LayoutInflater.from(context).inflate(R.layout.video_toast, null);
        messageView = view.findViewById(R.id.message);
        messageView.setText(Html.fromHtml(message));
        toast = new Toast(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With a 2400 px display the integer division gives an 800 px offset.
        int height = wm.getDefaultDisplay().getHeight();

        // 设置 toast 显示在顶部，向下偏移屏幕高度的三分之一
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        // 显示 toast
        toast.show();
    }

}
