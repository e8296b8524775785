/*
 * Singleton that holds a server address list and points PikachuApi's host at one address per
 * applyIpList call. Each address it uses is taken out of the list, so later calls move on to the
 * remaining ones.
 */
package com.fenterel.nen.config;

import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.net.model.LoadBalance;

/**
 * IP列表更新管理器
 */
public class IpListManager {
	private LoadBalance ipList;
	private boolean initialized = false;

	private IpListManager() {
	}

	private static IpListManager instance = null;

	public static synchronized IpListManager getInstance() {
		if (instance == null)
			instance = new IpListManager();
		return instance;
	}

	/**
	 * 设置IpList
	 */
	public void setIpList(LoadBalance ipList) {
		// Keeps the object returned by ipList.copy(), so pollIp's removals act on that object.
		this.ipList = ipList.copy();
	}

	/**
	 * 应用IpList
	 */
	public void applyIpList() {
		String ip = pollIp();

		if (ip != null) {
			PikachuApi.setHost(ip);
			// Stays true once set, even after the list runs out and later calls find no address.
			initialized = true;
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * 从列表中拉取一个ip
	 * 
	 * @return ip或null
	 */
	private String pollIp() {
		String ip = null;
		int i = 0;

		if (ipList != null && ipList.getAddresses() != null
				&& !ipList.getAddresses().isEmpty()) {
			switch (ipList.getStrategy()) {
			// 从头取
			case FROM_HEAD:
				break;

			// 随机取
			case CLIENT_RANDOM:
				// Math.random() lies in [0, 1), so the index runs from 0 to size-1; with 3
				// addresses, 0.7 gives 2.1, which truncates to 2. FROM_HEAD keeps index 0.
				i = (int) (((Math.random()) * ipList.getAddresses().size()));
				break;

			default:
				break;
			}

			ip = ipList.getAddresses().get(i);
			ipList.getAddresses().remove(i);
		}

		return ip;
	}
}
