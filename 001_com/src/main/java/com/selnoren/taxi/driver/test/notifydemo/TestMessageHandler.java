/*
 * Drives a scripted notification demo on a Looper, where each message code from 1 to 5 builds one
 * fake notification, feeds it into the app's message pipeline and usually posts its own follow-up.
 * Codes 1 and 2 register trigger objects directly with Trigger.TriggerActions and share the
 * owner's repeatCount, so they stop once that counter reaches 5. Codes 3, 4 and 5 build a
 * NoticeMessage, serialize it to JSON inside a Primitive with command 8301 and pass it to the
 * owner's messageService. Those three repeat without limit, every 10, 1 and 10 seconds. All state
 * lives on the owning TestMessageScheduler.
 */
package com.selnoren.taxi.driver.test.notifydemo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;
import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.domain.message.Action;
import com.selnoren.taxi.driver.domain.message.AlertMsg;
import com.selnoren.taxi.driver.domain.message.BtnAttr;
import com.selnoren.taxi.driver.domain.message.CurtainMsg;
import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.domain.message.SoundType;
import com.selnoren.taxi.driver.domain.message.WebGetEntiy;
import com.selnoren.taxi.util.JsonUtils;

/**
 * Bound to the looper supplied by TestMessageScheduler. Every builder reads and updates the
 * owner's fields, so all of this work runs on that looper's thread.
 */
class TestMessageHandler extends Handler{

    final TestMessageScheduler owner;

    TestMessageHandler(TestMessageScheduler owner, Looper looper){

        super(looper);

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes are ignored. Only the builders below post follow-up messages.
        switch (msg.what){
            case 1:
                peek();
                break;
            case 2:
                random();
                break;
            case 3:
                rich();
                break;
            case 4:
                alert();
                break;
            case 5:
                died();
                break;
            default:
                break;
        }
    }

    private void peek(){
        // The current count doubles as session id and level, so each trigger in a run is distinct:
        // "0" to "4" when the count starts from zero.
        String sessionId = String.valueOf(owner.repeatCount);
        VisableServerTriger triger = new VisableServerTriger(sessionId, "work");
        triger.setTitle("猛戳这里");
        triger.setContent("http://www.baidu.com");
        triger.setEvent(3);
        triger.setMode(3);
        triger.setLevel(owner.repeatCount);
        triger.setDuration(6000 * 1);
        Trigger.TriggerActions.register(triger);
        owner.repeatCount++;
        // Worked run from repeatCount 0: the calls see 0, 1, 2, 3 and 4. After the fifth call the
        // count is 5 and no follow-up is posted. Each follow-up is posted one second later, and
        // arg1 carries the new count.
        if(owner.repeatCount < 5){
            Message message = owner.handler.obtainMessage(1);
            message.arg1 = owner.repeatCount;
            sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Same flow as peek, but it registers an OptionTriger with a single option whose id is 0. It
     * shares repeatCount with peek, so if peek has already driven the count to 5, this runs once
     * and stops.
     */
    private void random(){
        String sessionId = String.valueOf(owner.repeatCount);
        OptionTriger triger = new OptionTriger(sessionId, "work");
        triger.setTitle("猛戳这里");
        triger.setContent("http://www.baidu.com");
        triger.setEvent(3);
        triger.setMode(2);
        triger.setLevel(owner.repeatCount);
        triger.setDuration(6000 * 1);
        Trigger.TriggerActions.register(triger);
        TrigerOption option = new TrigerOption();
        option.setId(0);
        option.setLabel("close");
        triger.getOptions().add(option);
        owner.repeatCount++;
        if(owner.repeatCount < 5){
            Message message = owner.handler.obtainMessage(2);
            message.arg1 = owner.repeatCount;
            sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Builds a notice of visutype 1 whose subinfo is a WebDetailMsg with one button, a local asset
     * page and a payload taken from WebGetEntiy.toJson(). It then injects the notice and reposts
     * itself.
     */
    private void rich(){
        NoticeMessage noticeMessage = new NoticeMessage();
        // Sid and title come from the current time, so each repeat carries a new sid.
        noticeMessage.setSid(String.valueOf(System.currentTimeMillis()));
        noticeMessage.setSver(SystemClock.uptimeMillis());
        noticeMessage.setLevel(10);
        noticeMessage.setTitle("here:"+String.valueOf(System.currentTimeMillis()));
        noticeMessage.setMsgtype(Integer.parseInt("3"));
        noticeMessage.setVisutype(1);
        // 60000L * 60 * 24 * 72 is 6,220,800,000 ms, which is 72 days. The L keeps the product in
        // long, since it exceeds Integer.MAX_VALUE.
        noticeMessage.setDeadline(System.currentTimeMillis() + 60000L * 60 * 24 * 72);

        WebDetailMsg webDetailMsg = new WebDetailMsg();
        Action action = new Action();
        action.setActype(0);
        action.setUrl("http://www.demo-site.example/test/appJsTest.html");
        BtnAttr btnAttr = new BtnAttr();
        btnAttr.setAction(action);
        btnAttr.setText("我知道了");
        webDetailMsg.getBtns().add(btnAttr);
        webDetailMsg.setReqvalid(1);
        webDetailMsg.setUrl("file:///android_asset/web/driver_notice/d_notice_details.html");
        WebGetEntiy webGetEntiy = new WebGetEntiy(9);
        webGetEntiy.putString("eventDate", "hello world");
        webDetailMsg.setPayload(webGetEntiy.toJson());
        noticeMessage.setSubinfo(webDetailMsg);
        webDetailMsg.setCd(5);
        SoundType soundType = new SoundType();
        soundType.setType(2);
        soundType.setMedia(5);
        noticeMessage.setSndtype(soundType);
        noticeMessage.setTodynamic(1);

        // The notice is serialized with JsonUtils into the Primitive's result, tagged with command
        // 8301, and handed to messageService.onPrimitive.
        Primitive primitive = new Primitive();
        primitive.setCmd(8301);
        primitive.setResult(JsonUtils.toJson(noticeMessage));
        owner.messageService.onPrimitive(primitive);

        // Reposts code 3 with no stop condition, so this chain continues until the message is
        // removed from the queue.
        sendEmptyMessageDelayed(3, 10000);
    }

    /**
     * Same shape with visutype 2 and a CurtainMsg that carries an action. It reposts itself every
     * second.
     */
    private void alert(){
        NoticeMessage noticeMessage = new NoticeMessage();
        noticeMessage.setSid(String.valueOf(System.currentTimeMillis()));
        noticeMessage.setSver(SystemClock.uptimeMillis());
        noticeMessage.setLevel(10);
        noticeMessage.setTitle("here:"+String.valueOf(System.currentTimeMillis()));
        noticeMessage.setMsgtype(Integer.parseInt("3"));
        noticeMessage.setVisutype(2);
        noticeMessage.setDeadline(System.currentTimeMillis() + 60000L * 60 * 24 * 72);

        CurtainMsg curtainMsg = new CurtainMsg();
        curtainMsg.setDesc("nexus9");
        Action action = new Action();
        action.setActype(1);
        action.setUrl("http://203.0.113.10:8080/taxi/web/d/msg/detail.htm");
        WebGetEntiy webGetEntiy = new WebGetEntiy(12);
        webGetEntiy.putInt("accountType",2);
        webGetEntiy.putDouble("money", 20000);
        webGetEntiy.putString("date", "2015-4-17");
        webGetEntiy.putString("accountName", "bluesky");
        webGetEntiy.putInt("isSuccess", 1);
        curtainMsg.setAction(action);
        noticeMessage.setSubinfo(curtainMsg);

        SoundType soundType = new SoundType();
        soundType.setType(2);
        soundType.setMedia(5);
        noticeMessage.setSndtype(soundType);
        noticeMessage.setTodynamic(1);

        Primitive primitive = new Primitive();
        primitive.setCmd(8301);
        primitive.setResult(JsonUtils.toJson(noticeMessage));
        owner.messageService.onPrimitive(primitive);

        sendEmptyMessageDelayed(4, 1000);
    }

    /**
     * Same shape with visutype 3 and an AlertMsg holding one button. It reposts itself every 10
     * seconds.
     */
    private void died(){
        NoticeMessage noticeMessage = new NoticeMessage();
        noticeMessage.setSid(String.valueOf(System.currentTimeMillis()));
        noticeMessage.setSver(SystemClock.uptimeMillis());
        noticeMessage.setLevel(10);
        noticeMessage.setTitle("here:"+String.valueOf(System.currentTimeMillis()));
        noticeMessage.setMsgtype(Integer.parseInt("3"));
        noticeMessage.setVisutype(3);
        noticeMessage.setDeadline(System.currentTimeMillis() + 60000L * 60 * 24 * 72);

        Action action = new Action();
        action.setActype(0);

        AlertMsg alertMsg = new AlertMsg();
        alertMsg.setMsgbody("close me");
        action.setUrl("http://www.demo-site.example/test/appJsTest.html");
        BtnAttr btnAttr = new BtnAttr();
        btnAttr.setAction(action);
        btnAttr.setText("我知道了");
        alertMsg.setBtn(btnAttr);
        noticeMessage.setSubinfo(alertMsg);

        SoundType soundType = new SoundType();
        soundType.setType(2);
        soundType.setMedia(5);
        noticeMessage.setSndtype(soundType);
        noticeMessage.setTodynamic(1);

        Primitive primitive = new Primitive();
        primitive.setCmd(8301);
        primitive.setResult(JsonUtils.toJson(noticeMessage));
        owner.messageService.onPrimitive(primitive);

        sendEmptyMessageDelayed(5, 10000);
    }
}
