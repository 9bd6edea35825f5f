// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.InitListener): written from the app's calls only.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
