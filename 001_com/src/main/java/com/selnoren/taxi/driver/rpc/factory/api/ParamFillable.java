package com.selnoren.taxi.driver.rpc.factory.api;

import com.selnoren.taxi.Envelope;

/**
 * 每个可以远程调远程服务的都必须要实现这个类，用于请求参数的准备
 *
 */
public interface ParamFillable {
	
	//外部调用者使用此方法进行参数的准备工作,而其具体的参数则互相不对调用者暴露
	public void fillParameters(Envelope envelope);
}
