package cn.zenrorel.eky.fragment;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.EtradeConfig;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;

class MainFragment$1 implements Fetcher.View<DataWrapper> {
	final MainFragment fragment;

	MainFragment$1(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
		ResponseData data = (ResponseData) wrapper.data;
		if ((wrapper.data == null) || (data.getData() == null))
			return;
		FragmentHelpProfile.startStoreFragment(this.fragment.getContext(), (EtradeConfig) data.getData());
	}
}
