/*
 * Shows a server trigger as a modal AlertDialog with the trigger's title, its content in a
 * TextView and an EditText for input. attachHost inflates the layout and shows the dialog. The two
 * button listeners read the package-private triger, input and host fields, so attachHost must run
 * before any click. update either finishes the render when the trigger's state is 1 or refreshes
 * the message text, and stop dismisses the dialog.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;

public class InputDialogRender extends BaseRender {
    
    /**
     * Package-private so the listeners can read it; it is replaced on each update, so an ack
     * carries the latest trigger data.
     */
    VisableServerTriger triger = null;
    private AlertDialog dialog = null;
    RenderHost host = null;
    EditText input = null;
    
    /**
     * btn click listener
     */
    private DialogInterface.OnClickListener confirmListener = new InputConfirmListener(this);
    private DialogInterface.OnClickListener cancelListener = new InputAckListener(this);
    
    public InputDialogRender(Context context, ServerTriger triger) {
        super(context, triger);
        // The cast throws ClassCastException for any trigger that is not a VisableServerTriger.
        this.triger = (VisableServerTriger) triger;
    }
    
    @Override
    public void start() {
        super.start();
    }
    
    @Override
    public void attachHost(RenderHost host) {
        super.attachHost(host);
        this.host = host;
        
        ViewGroup view= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input_option_btn_widget, null);
        
        TextView messageView= (TextView)view.findViewById(R.id.textView);
        messageView.setText(this.triger.getContent());
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(view);
        
        builder.setTitle(this.triger.getTitle());
        
        this.input = (EditText) view.findViewById(R.id.inputEdit);
        
        // The dialog cannot be cancelled, so back presses and outside touches do nothing; it
        // closes only through one of the two buttons, a state-1 update or stop.
        builder.setCancelable(false).setPositiveButton(R.string.confirm, confirmListener).
        setNegativeButton(R.string.label_button_commented, cancelListener);
        
        dialog = builder.create();
        dialog.show();
    }
    
    @Override
    public void update(ServerTriger triger) {
        super.update(triger);
        this.triger = (VisableServerTriger) triger;
        // State 1 ends the render: the host is stopped and the trigger dismissed instead of the
        // text being refreshed.
        if (triger.state() == 1) {
            host.stop();
            Trigger.TriggerActions.dismiss(triger);
        }
        else if (dialog != null) {
            TextView messageView = (TextView) dialog.findViewById(R.id.textView);
            messageView.setText(((VisableServerTriger) triger).getContent());
        }
    }
    
    @Override
    public void pause() {
        super.pause();
    }
    
    @Override
    public boolean isModal() {
        return true;
    }
    
    @Override
    public void stop() {
        super.stop();
        
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
}
