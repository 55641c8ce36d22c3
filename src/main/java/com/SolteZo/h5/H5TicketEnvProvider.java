/*
 * Environment settings the Nebula H5 container requires: scheme handling is declined, the other
 * string getters return null, and only the snapshot save path has a value.
 */
package com.SolteZo.h5;

import com.alipay.mobile.nebula.provider.H5EnvProvider;

/**
 * 
 *  H5框架 环境配置，必须实现
 */
public class H5TicketEnvProvider implements H5EnvProvider {

	@Override
	public boolean goToSchemeService(String schemestr) {
		return false;
	}

	@Override
	public String getProductVersion() {
		return null;
	}

	@Override
	public String getRpcUrl() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}

	@Override
	public String getLoginId() {
		return null;
	}

	@Override
	public String getmDid() {
		return null;
	}

	@Override
	public String getSnapshotJsapiSavePath() {
		return "/DCIM/SolteZo/";
	}
}
