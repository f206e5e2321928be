/*
 * Carries the city name given at construction to each subscriber. The class has no setter, so the
 * name is fixed for the life of the event.
 */
package com.eldero.android.product.base.citychoose.mvp;

/**
 * EventBus 事件：城市已切换（发送方总是传 true），带新城市名。
 */
public class EventBusMessageModel {

	private String cityName;

	public EventBusMessageModel(boolean isChange, String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
