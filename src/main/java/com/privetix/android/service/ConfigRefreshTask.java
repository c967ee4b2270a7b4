/*
 * Runnable that reloads configuration: it fetches content from the service's configUrl through
 * DisplayUtils.fetchContent and stores the result in the service's configContent field.
 */
package com.privetix.android.service;

import com.privetix.android.util.DisplayUtils;

class ConfigRefreshTask implements Runnable{
	
	final AllConfigService configService;
	
	ConfigRefreshTask(AllConfigService configService) {
		this.configService = configService;
	}

	@Override
	public void run() {
		synchronized(configService.configContent) {
			configService.configContent = DisplayUtils.fetchContent(configService.configUrl);
		}
	}

}
