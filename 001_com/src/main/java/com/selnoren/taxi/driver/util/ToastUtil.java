/*
 * Shows short toasts centered on screen, built from custom layouts that hold an icon and one or
 * two text resources. The create methods are public and return the inflated view.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.driver.R;

public class ToastUtil {

    public static void showToast(Context context, int drawable, int contentId) {
        View view = createToastView(context, drawable, contentId);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
    public static void showTitledToast(Context context, int drawable, int titleId, int contentId) {
        View view = createTitledToastView(context, drawable, titleId, contentId);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2000);
        toast.setView(view);
        toast.show();
    }

    public static View createToastView(Context context, int drawable, int contentId) {
        // Inflated with no parent, so the root layout params from the XML are not applied. The
        // layout must contain toast_img and toast_txt, or the setters below throw a
        // NullPointerException.
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_cuntom, null);
        ImageView img = (ImageView) view.findViewById(R.id.toast_img);
        TextView textView = (TextView) view.findViewById(R.id.toast_txt);
        img.setImageResource(drawable);
        textView.setText(contentId);
        return view;
    }

    public static View createTitledToastView(Context context, int drawable, int titleId, int contentId) {
        // This layout also needs toast_content. The title resource goes to toast_txt and the body
        // to toast_content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast_cuntom_title, null);
        ImageView img = (ImageView) view.findViewById(R.id.toast_img);
        TextView textViewTitle = (TextView) view.findViewById(R.id.toast_txt);
        TextView textViewContent = (TextView) view.findViewById(R.id.toast_content);
        img.setImageResource(drawable);
        textViewTitle.setText(titleId);
        textViewContent.setText(contentId);
        return view;
    }
}
