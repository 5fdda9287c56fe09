/*
 * Turns notice UI callbacks into analytics records. Each callback builds a OneTrackEventBean with
 * the notice id as page id and sends it through DataCollectFactory.trackClick. Some callbacks also
 * send a numeric OneTrackNumBean through trackNum, with the same id as its step. Where the number
 * depends on the notice kind from DialogUtils.getNoticeType, kinds 0, 1 and 2 give bases 200, 210
 * and 220. The last digit then marks the action: 0 for a click, 1 for a switch change, 2 for a
 * switch shown. Every callback first offers the call to PatchProxy and returns at once if the
 * proxy reports it handled.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.text.decode.StringDecoder;

/**
 * 通知管理埋点
 */
public class NoticeTrackListener implements NoticeListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiCommplatform platform;

	public NoticeTrackListener(MiCommplatform platform) {
		this.platform = platform;
	}

	/**
	 * Reports a click on a notice. The kind picks both the event name and the number, so kind 1
	 * gives the second event name and 210.
	 */
	@Override
	public void onNoticeClicked(NoticeConfig notice) {
		if (PatchProxy.a(new Object[]{notice}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
			return;
		}
		int type = DialogUtils.getNoticeType(notice);
		Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 191) + notice);
		// startEvent runs before the kind is checked, so it still runs when the default branch
		// returns without tracking anything.
		ReportData.startEvent();
		String eventName = null;
		int num = -1;
		switch (type) {
			case 0: {
				eventName = StringDecoder.decode(new byte[]{}, 230);
				num = 200;
				break;
			}
			case 1: {
				eventName = StringDecoder.decode(new byte[]{}, 110);
				num = 210;
				break;
			}
			case 2: {
				eventName = StringDecoder.decode(new byte[]{}, 197);
				num = 220;
				break;
			}
			default:
				// an unknown kind is not reported, as in the other handlers
				return;
		}
		// The page name is fixed, while the event name comes from the switch above.
		OneTrackEventBean bean = new OneTrackEventBean.Builder()
				.curpageName(StringDecoder.decode(new byte[]{}, 102))
				.curpageId(notice.getId())
				.curpageEventName(eventName)
				.build();
		DataCollectFactory.getInstance().trackClick(bean);

		OneTrackNumBean numBean = new OneTrackNumBean.Builder()
				.num(num)
				.step(notice.getId())
				.build();
		DataCollectFactory.getInstance().trackNum(numBean);
	}

	/**
	 * The click record is sent for every kind, with a different page and event name pair for each
	 * enable state. For example, enable true with kind 2 sends the first pair and the number 221.
	 */
	@Override
	public void onNoticeSwitchChanged(NoticeConfig noticeConfig, boolean enable) {
		if (PatchProxy.a(new Object[]{noticeConfig, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean;
		if (enable) {
			bean = new OneTrackEventBean.Builder()
					.curpageName(StringDecoder.decode(new byte[]{}, 102))
					.curpageId(noticeConfig.getId())
					.curpageEventName(StringDecoder.decode(new byte[]{}, 250))
					.build();
		} else {
			bean = new OneTrackEventBean.Builder()
					.curpageName(StringDecoder.decode(new byte[]{}, 146))
					.curpageId(noticeConfig.getId())
					.curpageEventName(StringDecoder.decode(new byte[]{}, 73))
					.build();
		}
		DataCollectFactory.getInstance().trackClick(bean);

		int type = DialogUtils.getNoticeType(noticeConfig);
		int num = -1;
		// A negative kind from getNoticeType skips the numeric record and leaves only the click
		// record sent above.
		if (type > -1) {
			switch (type) {
				case 0: {
					num = 201;
					break;
				}
				case 1: {
					num = 211;
					break;
				}
				case 2: {
					num = 221;
					break;
				}
				default:
					break;
			}
			OneTrackNumBean numBean = new OneTrackNumBean.Builder()
					.num(num)
					.step(noticeConfig.getId())
					.build();
			DataCollectFactory.getInstance().trackNum(numBean);
		}
	}

	/**
	 * A notice being shown always sends the click record. For any kind of 0 or more it also sends
	 * the fixed number 2020, which does not change with the kind.
	 */
	@Override
	public void onNoticeShown(NoticeConfig noticeConfig) {
		if (PatchProxy.a(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean = new OneTrackEventBean.Builder()
				.curpageName(StringDecoder.decode(new byte[]{}, 218))
				.curpageId(noticeConfig.getId())
				.curpageEventName(StringDecoder.decode(new byte[]{}, 113))
				.build();
		DataCollectFactory.getInstance().trackClick(bean);

		int type = DialogUtils.getNoticeType(noticeConfig);
		// A negative kind sends only the click record, the same as in the switch callbacks.
		if (type > -1) {
			OneTrackNumBean numBean = new OneTrackNumBean.Builder()
					.num(2020)
					.step(noticeConfig.getId())
					.build();
			DataCollectFactory.getInstance().trackNum(numBean);
		}
	}

	/**
	 * Works like onNoticeSwitchChanged but with its own names for each enable state and numbers
	 * ending in 2, so kind 0 gives 202 and kind 1 gives 212.
	 */
	@Override
	public void onNoticeSwitchShown(NoticeConfig noticeConfig, boolean enable) {
		if (PatchProxy.a(new Object[]{noticeConfig, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean;
		if (enable) {
			bean = new OneTrackEventBean.Builder()
					.curpageName(StringDecoder.decode(new byte[]{}, 91))
					.curpageId(noticeConfig.getId())
					.curpageEventName(StringDecoder.decode(new byte[]{}, 194))
					.build();
		} else {
			bean = new OneTrackEventBean.Builder()
					.curpageName(StringDecoder.decode(new byte[]{}, 83))
					.curpageId(noticeConfig.getId())
					.curpageEventName(StringDecoder.decode(new byte[]{}, 209))
					.build();
		}
		DataCollectFactory.getInstance().trackClick(bean);

		int type = DialogUtils.getNoticeType(noticeConfig);
		int num = -1;
		if (type > -1) {
			switch (type) {
				case 0: {
					num = 202;
					break;
				}
				case 1: {
					num = 212;
					break;
				}
				case 2: {
					num = 222;
					break;
				}
				default:
					break;
			}
			OneTrackNumBean numBean = new OneTrackNumBean.Builder()
					.num(num)
					.step(noticeConfig.getId())
					.build();
			DataCollectFactory.getInstance().trackNum(numBean);
		}
	}

	/**
	 * A detail click, a dismissal and a confirmation each send only a click record made of a page
	 * name and the notice id. None of them sets an event name or sends a numeric record, and none
	 * reads the notice kind.
	 */
	@Override
	public void onNoticeDetailClicked(NoticeConfig noticeConfig) {
		if (PatchProxy.a(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean = new OneTrackEventBean.Builder()
				.curpageName(StringDecoder.decode(new byte[]{}, 13))
				.curpageId(noticeConfig.getId())
				.build();
		DataCollectFactory.getInstance().trackClick(bean);
	}

	/**
	 * Same shape as onNoticeDetailClicked, but with its own page name.
	 */
	@Override
	public void onNoticeDismissed(NoticeConfig noticeConfig) {
		if (PatchProxy.a(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean = new OneTrackEventBean.Builder()
				.curpageName(StringDecoder.decode(new byte[]{}, 236))
				.curpageId(noticeConfig.getId())
				.build();
		DataCollectFactory.getInstance().trackClick(bean);
	}

	/**
	 * Same shape again, with its own page name, and no kind or enable state affects the record.
	 */
	@Override
	public void onNoticeConfirmed(NoticeConfig noticeConfig) {
		if (PatchProxy.a(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).a) {
			return;
		}
		OneTrackEventBean bean = new OneTrackEventBean.Builder()
				.curpageName(StringDecoder.decode(new byte[]{}, 194))
				.curpageId(noticeConfig.getId())
				.build();
		DataCollectFactory.getInstance().trackClick(bean);
	}
}
