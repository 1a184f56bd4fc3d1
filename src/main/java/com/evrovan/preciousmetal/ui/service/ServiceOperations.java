package com.evrovan.preciousmetal.ui.service;

/**
 * Presenter contract for the service screens, implemented by ServicePresenter with one network
 * call per method.
 */
public interface ServiceOperations {
	void loadServiceList(String type, String appVisor);
	void removeService(String type, String rid);
	void loadLatest(String id);
	void sendMessage(String roomId, String roomName, String type, String content);
}
