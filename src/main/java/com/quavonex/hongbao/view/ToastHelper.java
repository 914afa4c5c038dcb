/*
 * Shows a long custom toast from dialog_toast with a plain title and an HTML-rendered message,
 * placed near the top of the screen. Each call inflates a new view and builds a new Toast,
 * overwriting the static fields.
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

public class ToastHelper {

    private static Toast toast;

    private static TextView messageView;

    private static TextView titleView;

    public static void showToast(Context context, String message, String title){
        // 从 xml 动态生成布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        messageView = view.findViewById(R.id.message);
        titleView = view.findViewById(R.id.title);
        messageView.setText(Html.fromHtml(message));
        titleView.setText(title);
        toast = new Toast(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The offset comes from integer division of the display height, e.g. 1920 px gives 640 px
        // below the top.
        int height = wm.getDefaultDisplay().getHeight();

        // 设置 toast 显示在顶部，向下偏移屏幕高度的三分之一
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        // 显示 toast
        toast.show();
    }

}
