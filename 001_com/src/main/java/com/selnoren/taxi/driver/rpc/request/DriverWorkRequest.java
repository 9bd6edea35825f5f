package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.CommonParams;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * 上下班请求.
 */
public class DriverWorkRequest extends BaseBuessDataPacket {

    private static final long serialVersionUID = 2293274722142440716L;

    /**
     * 司机编号.
     */
    private String did;

    /**
     * 车牌号.
     */
    private String carno;

    private String os;

    private String osver;

    private String hw;

    private String cmid;

    private String source;

    private String cliver;

    private String uuid;

    /**
     * Device and client fields are read once here, not at send time.
     */
    public DriverWorkRequest(String did, String carno) {
        super(40001);
        this.did = did;
        this.carno = carno;

        this.os = "android";
        this.osver = Build.VERSION.RELEASE;
        this.hw = Build.MODEL;

        this.cmid = "kuaidadi";
        this.source = "kuaidadi";
        this.cliver = App.getInstance2().getString(R.string.app_version_name);
        this.uuid = DeviceUtils.getDeviceUuid(App.getInstance2());
    }

    /**
     * super.fillParameters is not called; every field is put explicitly and the shared fields come
     * from CommonParams after them.
     */
    @Override
    public void fillParameters(Envelope para) {
        para.putExtra("did", did);
        para.putExtra("carno", carno);
        para.putExtra("os", os);
        para.putExtra("osver", osver);
        para.putExtra("hw", hw);
        para.putExtra("cliver", cliver);
        para.putExtra("uuid", uuid);
        para.putExtra("cmid", cmid);
        para.putExtra("source", source);

        CommonParams.fillCommonParams(para);
    }

    /**
     * 获取车牌号.
     *
     * @return the carno
     */
    public String getCarno() {
        return carno;
    }

    /**
     * Gets the cliver.
     *
     * @return the cliver
     */
    @Override
    public String getCliver() {
        return cliver;
    }

    /**
     * Gets the cmid.
     *
     * @return the cmid
     */
    @Override
    public String getCmid() {
        return cmid;
    }

    /**
     * 获取司机编号.
     *
     * @return the did
     */
    @Override
    public String getDid() {
        return did;
    }


    /**
     * Gets the hw.
     *
     * @return the hw
     */
    @Override
    public String getHw() {
        return hw;
    }


    /**
     * Gets the os.
     *
     * @return the os
     */
    @Override
    public String getOs() {
        return os;
    }


    /**
     * Gets the osver.
     *
     * @return the osver
     */
    @Override
    public String getOsver() {
        return osver;
    }


    /**
     * Gets the source.
     *
     * @return the source
     */
    @Override
    public String getSource() {
        return source;
    }


    /**
     * Gets the uuid.
     *
     * @return the uuid
     */
    @Override
    public String getUuid() {
        return uuid;
    }


    /**
     * Sets the 车牌号.
     *
     * @param carno the carno
     */
    public void setCarno(String carno) {
        this.carno = carno;
    }


    /**
     * Sets the cliver.
     *
     * @param cliver the cliver
     */
    @Override
    public void setCliver(String cliver) {
        this.cliver = cliver;
    }


    /**
     * Sets the cmid.
     *
     * @param cmid the cmid
     */
    @Override
    public void setCmid(String cmid) {
        this.cmid = cmid;
    }


    /**
     * Sets the 司机编号.
     *
     * @param did the did
     */
    @Override
    public void setDid(String did) {
        this.did = did;
    }


    /**
     * Sets the hw.
     *
     * @param hw the hw
     */
    @Override
    public void setHw(String hw) {
        this.hw = hw;
    }


    /**
     * Sets the os.
     *
     * @param os the os
     */
    @Override
    public void setOs(String os) {
        this.os = os;
    }


    /**
     * Sets the osver.
     *
     * @param osver the osver
     */
    @Override
    public void setOsver(String osver) {
        this.osver = osver;
    }


    /**
     * Sets the source.
     *
     * @param source the source
     */
    @Override
    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Sets the uuid.
     *
     * @param uuid the uuid
     */
    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
