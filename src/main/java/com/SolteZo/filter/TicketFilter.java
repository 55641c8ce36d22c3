/*
 * IntentFilter for one prefixed action: pay matches NEBULANOTIFY_pay.
 */
package com.SolteZo.filter;

import android.content.IntentFilter;

public class TicketFilter extends IntentFilter{
	
	public TicketFilter(String action)
	{
		//h5服务广播， NEBULANOTIFY_开头
		super("NEBULANOTIFY_" + action);
	}
}
