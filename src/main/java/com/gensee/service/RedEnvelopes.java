/*
 * Builds HTTP GET URLs for the red-packet API from the login entity and sends them through the
 * inherited doGetRequest. Each reply is parsed as JSON with a top-level "rc" code and a "response"
 * member, and the result goes to the IHongbaoCallBack. init must run before any request: until
 * then every request method logs a warning and returns, and the create methods return an empty
 * string. notify turns pushed "create" and "grab" events into HongbaoInfo and GrabInfo objects for
 * the same callback, and every path that delivers a result checks first that the callback is not
 * null.
 */
package com.gensee.service;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.net.AbsHandler;
import com.gensee.net.AbsHttpAction;
import com.gensee.net.StringRes;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedEnvelopes extends AbsHttpAction implements IRedEnvelopes {

	private static final String TAG = "RedEnvelopes";

	/**
	 * Null until init is called. Every public request method checks it before building a URL, and
	 * getHongbaoId and getConfId read it.
	 */
	private LoginResEntity entity;
	/**
	 * May be null. Each helper that delivers a result checks it, so requests still run but their
	 * results are dropped.
	 */
	private IHongbaoCallBack callback;

	@Override
	public void init(LoginResEntity entity) {
		this.entity = entity;
	}

	public RedEnvelopes(IHongbaoCallBack callback) {
		// Passes null to the AbsHttpAction constructor, so this class relies on only the callback
		// it keeps itself.
		super(null);
		this.callback = callback;
	}

	@Override
	public void queryBalance() {
		if (null == entity) {
			GenseeLog.w(TAG, "queryBalance error not register");
			return;
		}

		// The conference id comes from getConfId, which depends on run status. Only the alb value
		// is URL-encoded, and the other values go in as they are.
		String url = String
				.format(Locale.ENGLISH,
						"%s/getConfBalance?siteid=%d&confid=%s&servicetype=%s&alb=%s",
						entity.getRedPacketApi(), entity.getSiteId(),
						getConfId(), entity.getServicetype(),
						StringUtil.urlEncode(entity.getAlbServer()));

		sendRequest(url, new StringRes() {

			@Override
			public void onRes(String response) {
				GenseeLog.d(TAG, "queryBalance " + response);
				// The defaults (0 money, rc -1) stand whenever the body cannot be parsed, so an
				// unreadable reply is reported as a failure.
				int money = 0;
				int code = -1;
				// The do-while(false) is a block you can break out of: any missing piece jumps
				// straight to the callback with the values read so far.
				do {
					JSONObject obj = AbsHandler.converToJson(response);
					if (null == obj) {
						break;
					}

					// rc is read before the nested object is checked. A reply of {"rc":0} with no
					// "response" therefore reports success with a balance of 0.
					code = AbsHandler.getJsonInt(obj, "rc");

					JSONObject sub = AbsHandler.getJSONObj(obj, "response");
					if (null == sub) {
						break;
					}

					money = AbsHandler.getJsonInt(sub, "balance");
				} while (false);

				// Success means rc is exactly 0. For example, {"rc":0,"response":{"balance":500}}
				// gives (true, 500), and {"rc":3} gives (false, 0).
				queryBalanceRes(0 == code, money);
			}

			@Override
			public void onConnectError(int errorType, String errorString) {
				// A connection failure is reported the same way as a failed rc, and the error type
				// is not passed on.
				queryBalanceRes(false, 0);
			}
		});
	}

	private void queryBalanceRes(boolean result, int money) {
		if (null != callback) {
			callback.onHongbaoQueryBalance(result, money);
		}
	}

	@Override
	public String createRandomHongbao(int money, int number, int period,
			boolean isPwd, String info) {
		if (null == entity) {
			GenseeLog.w(TAG, "createRandomHongbao error not register");
			return "";
		}

		// The id is made on the client and sent as the "id" parameter. It is returned at once,
		// before the reply, so the caller can match it to the later onHongbaoCreate.
		final String hongbaoId = getHongbaoId();
		// type is 1 when isPwd is set and 0 otherwise, count takes number, and timelimit takes
		// period.
		String url = String
				.format(Locale.ENGLISH,
						"%s/createHongbao?id=%s&siteid=%d&confid=%s&servicetype=%s&alb=%s&userid=%d&username=%s&sum=%d&count=%d&type=%d&timelimit=%d",
						entity.getRedPacketApi(), hongbaoId,
						entity.getSiteId(), getConfId(),
						entity.getServicetype(),
						StringUtil.urlEncode(entity.getAlbServer()),
						entity.getUserId(),
						StringUtil.urlEncode(entity.getNickName()), money,
						number, isPwd ? 1 : 0, period);
		// The comment parameter is added only for non-empty info, and it is URL-encoded.
		if (!StringUtil.isEmpty(info)) {
			url += "&comment=" + StringUtil.urlEncode(info);
		}

		sendRequest(url, new StringRes() {
			@Override
			public void onRes(String response) {
				GenseeLog.d(TAG, "createRandomHongbao " + response);
				hongbaoCreateRes(response);
			}

			@Override
			public void onConnectError(int errorType, String errorString) {
				GenseeLog.w(TAG, "createRandomHongbao errorType = " + errorType);
				// The connection error type goes into the slot that normally holds rc, with an
				// empty id.
				hongbaoCreateCallback(errorType, "");
			}
		});
		return hongbaoId;
	}

	@Override
	public String createHongbaoForSomeBody(int money, int type, long userId,
			String nickName, String info) {
		if (null == entity) {
			GenseeLog.w(TAG, "createHongbaoForSomeBody error not register");
			return "";
		}

		final String hongbaoId = getHongbaoId();
		// count is fixed at 1. The type value sent is 3 when the caller's type is 0 and 2 for any
		// other value.
		String url = String
				.format(Locale.ENGLISH,
						"%s/createHongbao?id=%s&siteid=%d&confid=%s&servicetype=%s&alb=%s&userid=%d&username=%s&sum=%d&count=1&type=%d&timelimit=%d&touserid=%d&tousername=%s",
						entity.getRedPacketApi(), hongbaoId,
						entity.getSiteId(), getConfId(),
						entity.getServicetype(),
						StringUtil.urlEncode(entity.getAlbServer()),
						entity.getUserId(),
						StringUtil.urlEncode(entity.getNickName()), money,
						type == 0 ? 3 : 2, type, userId,
						StringUtil.urlEncode(nickName));

		if (!StringUtil.isEmpty(info)) {
			url += "&comment=" + StringUtil.urlEncode(info);
		}

		sendRequest(url, new StringRes() {
			@Override
			public void onRes(String response) {
				GenseeLog.d(TAG, "createHongbaoForSomeBody " + response);
				hongbaoCreateRes(response);
			}

			@Override
			public void onConnectError(int errorType, String errorString) {
				GenseeLog.w(TAG, "createHongbaoForSomeBody errorType = "
						+ errorType);
				hongbaoCreateCallback(errorType, "");
			}
		});
		return hongbaoId;
	}

	/**
	 * Shared by both create methods. The id passed on is the one the server returns in
	 * response.id, or "" if it is missing, not the id made on the client.
	 */
	private void hongbaoCreateRes(String response) {
		JSONObject object = AbsHandler.converToJson(response);

		int rc = -1;
		String id = "";
		do {
			if (null == object) {
				break;
			}

			rc = AbsHandler.getJsonInt(object, "rc");

			JSONObject sub = AbsHandler.getJSONObj(object, "response");
			if (null == sub) {
				break;
			}

			id = AbsHandler.getJsonString(sub, "id");
		} while (false);

		// rc is passed as the error type, so 0 means the create succeeded and -1 means the reply
		// could not be parsed.
		hongbaoCreateCallback(rc, id);
	}

	private void hongbaoCreateCallback(int errorType, String hongbaoId) {
		if (null != callback) {
			callback.onHongbaoCreate(errorType, hongbaoId);
		}
	}

	@Override
	public void grabHongbao(final String hongbaoId) {
		if (null == entity) {
			GenseeLog.w(TAG, "grabHongbao error not register");
			return;
		}
		// This endpoint carries no site, conference or alb parameters. hongbaoId is put in as it
		// is, with no encoding.
		String url = entity.getRedPacketApi();
		url = String
				.format(Locale.ENGLISH,
						"%s/grabHongbao?hongbaoid=%s&userid=%d&username=%s",
						url, hongbaoId, entity.getUserId(),
						StringUtil.urlEncode(entity.getNickName()));

		sendRequest(url, new StringRes() {
			@Override
			public void onRes(String response) {
				JSONObject object = AbsHandler.converToJson(response);

				int rc = -1;
				int amount = 0;
				do {
					if (null == object) {
						break;
					}

					rc = AbsHandler.getJsonInt(object, "rc");
					JSONObject sub = AbsHandler.getJSONObj(object, "response");
					if (null == sub) {
						break;
					}
					amount = AbsHandler.getJsonInt(sub, "amount");
				} while (false);

				// The id passed to the callback is the one from the request, not one read from the
				// reply.
				hongbaoGrabRes(rc, hongbaoId, amount);
			}

			@Override
			public void onConnectError(int errorType, String errorString) {
				GenseeLog.w(TAG, "grabHongbao errorType = " + errorType);
				hongbaoGrabRes(errorType, hongbaoId, 0);
			}
		});
	}

	private void hongbaoGrabRes(int errorType, String hongbaoId, int money) {
		if (null != callback) {
			callback.onHongbaoGrabHongbao(errorType, hongbaoId, money);
		}
	}

	@Override
	public void queryHongbaoGrabList(final String hongbaoId) {
		if (null == entity) {
			GenseeLog.w(TAG, "queryHongbaoGrabList error not register");
			return;
		}
		// Unlike the other endpoints, the "response" member here is read as an array.
		sendRequest(String.format("%s/getHongbaoGrabLog?hongbaoid=%s",
				entity.getRedPacketApi(), hongbaoId), new StringRes() {
			@Override
			public void onRes(String response) {
				JSONArray arr = AbsHandler.getArray(
						AbsHandler.converToJson(response), "response");
				GrabInfo[] infos = null;
				do {
					if (null == arr) {
						break;
					}
					int len = arr.length();
					// length() is never negative, so an empty array gives a zero-length result.
					// The result stays null only when the array is missing or the request fails.
					if (len < 0) {
						break;
					}
					infos = new GrabInfo[len];
					for (int i = 0; i < len; i++) {
						JSONObject obj = AbsHandler.getJSONObj(arr, i);
						// Elements that are not objects leave null slots, so callback code must
						// check each element as well as the array.
						if (null != obj) {
							GrabInfo info = new GrabInfo();
							info.setGrabTime(AbsHandler.getJsonInt(obj, "time"));
							info.setMoney(AbsHandler.getJsonInt(obj, "amount"));
							info.setUserName(AbsHandler.getJsonString(obj, "username"));
							info.setUserId(AbsHandler.getJsonLong(obj, "userid"));
							info.setBest(AbsHandler.getJsonBool(obj, "best"));
							infos[i] = info;
						}
					}
				} while (false);

				// A null array tells the callback the query failed, and an empty array means there
				// are no grabs.
				queryHongbaoGrabListCallback(hongbaoId, infos);
			}

			@Override
			public void onConnectError(int errorType, String errorString) {
				GenseeLog.w(TAG, "queryHongbaoGrabList errorType = "
						+ errorType);
				queryHongbaoGrabListCallback(hongbaoId, null);
			}
		});
	}

	private void queryHongbaoGrabListCallback(String hongbaoId,
			GrabInfo[] grabInfos) {
		if (null != callback) {
			callback.onHongbaoQueryHongbaoGrabList(hongbaoId, grabInfos);
		}
	}

	@Override
	public void queryHongbaoList() {
		if (null == entity) {
			GenseeLog.w(TAG, "queryHongbaoList error not register");
			return;
		}
		// Uses the same site, conference, service type and alb parameters as queryBalance.
		sendRequest(String
				.format(Locale.ENGLISH,
						"%s/getHongbaoList?siteid=%d&confid=%s&servicetype=%s&alb=%s",
						entity.getRedPacketApi(), entity.getSiteId(),
						getConfId(), entity.getServicetype(),
						StringUtil.urlEncode(entity.getAlbServer())),
				new StringRes() {
					@Override
					public void onRes(String response) {
						JSONArray arr = AbsHandler.getArray(
								AbsHandler.converToJson(response), "response");
						HongbaoInfo[] infos = null;
						do {
							if (null == arr) {
								break;
							}
							int len = arr.length();
							if (len < 0) {
								break;
							}
							// Each element maps field by field to a HongbaoInfo. Elements that are
							// not objects stay null, as in the grab list.
							infos = new HongbaoInfo[len];
							for (int i = 0; i < len; i++) {
								JSONObject obj = AbsHandler.getJSONObj(arr, i);
								if (null != obj) {
									HongbaoInfo info = new HongbaoInfo();
									info.setCount(AbsHandler.getJsonInt(obj, "count"));
									info.setCreatetime(AbsHandler.getJsonInt(obj, "ctime"));
									info.setToUserName(AbsHandler.getJsonString(obj,
											"tousername"));
									info.setToUser(AbsHandler.getJsonLong(obj, "touserid"));
									info.setTimeLimit(AbsHandler.getJsonInt(obj,
											"timelimit"));
									info.setType(AbsHandler.getJsonInt(obj, "type"));
									info.setUserName(AbsHandler.getJsonString(obj,
											"username"));
									info.setUserId(AbsHandler.getJsonLong(obj, "userid"));
									info.setHongbaoId(AbsHandler.getJsonString(obj, "id"));
									info.setComment(AbsHandler.getJsonString(obj, "comment"));
									info.setLeftCount(AbsHandler.getJsonInt(obj,
											"countleft"));
									info.setLeftMoney(AbsHandler.getJsonInt(obj, "balance"));
									info.setMoneySum(AbsHandler.getJsonInt(obj, "sum"));
									info.setState(AbsHandler.getJsonInt(obj, "state"));
									infos[i] = info;
								}
							}
						} while (false);

						hongbaoQueryList(infos);
					}

					@Override
					public void onConnectError(int errorType, String errorString) {
						GenseeLog.w(TAG, "queryHongbaoList errorType = "
								+ errorType);
						hongbaoQueryList(null);
					}

					// Declared inside the anonymous handler, so both the reply path and the error
					// path deliver through the same null check on callback.
					private void hongbaoQueryList(HongbaoInfo[] infos) {
						if (null != callback) {
							callback.onHongbaoQueryHongbaoList(infos);
						}
					}
				});
	}

	@Override
	public void querySelfGrabList() {
		if (null == entity) {
			GenseeLog.w(TAG, "querySelfGrabList error not register");
			return;
		}
		sendRequest(String
				.format(Locale.ENGLISH,
						"%s/getUserGrabLog?userid=%d&siteid=%d&confid=%s&servicetype=%s&alb=%s",
						entity.getRedPacketApi(), entity.getUserId(),
						entity.getSiteId(), getConfId(),
						entity.getServicetype(),
						StringUtil.urlEncode(entity.getAlbServer())),
				new StringRes() {
					@Override
					public void onRes(String response) {
						JSONArray arr = AbsHandler.getArray(
								AbsHandler.converToJson(response), "response");
						UserGrabInfo[] grabInfos = null;
						do {
							if (null == arr) {
								// Only this query logs the raw reply when the array is missing.
								GenseeLog.w(TAG, "querySelfGrabList "
										+ response);
								break;
							}
							int len = arr.length();
							if (len < 0) {
								break;
							}
							grabInfos = new UserGrabInfo[len];
							for (int i = 0; i < len; i++) {
								JSONObject obj = AbsHandler.getJSONObj(arr, i);
								if (null != obj) {
									UserGrabInfo info = new UserGrabInfo();
									info.setBest(AbsHandler.getJsonBool(obj, "best"));
									info.setGrabTime(AbsHandler.getJsonInt(obj, "time"));
									info.setHongbaoId(AbsHandler.getJsonString(obj,
											"hongbaoid"));
									info.setMoney(AbsHandler.getJsonInt(obj, "amount"));
									// The user id and name here come from the "suserid" and
									// "susername" keys, not "userid" and "username" as in the
									// other lists.
									info.setUserId(AbsHandler.getJsonLong(obj, "suserid"));
									info.setUserName(AbsHandler.getJsonString(obj,
											"susername"));
									grabInfos[i] = info;
								}
							}
						} while (false);

						hongbaoQuerySelfGrabListCallback(grabInfos);
					}

					@Override
					public void onConnectError(int errorType, String errorString) {
						GenseeLog.w(TAG, "querySelfGrabList errorType = "
								+ errorType);
						hongbaoQuerySelfGrabListCallback(null);
					}

					private void hongbaoQuerySelfGrabListCallback(
							UserGrabInfo[] grabInfos) {
						if (null != callback) {
							callback.onHongbaoQuerySelfGrabList(grabInfos);
						}
					}
				});
	}

	/**
	 * Every request goes through this single GET path.
	 */
	private void sendRequest(String func, StringRes stringRes) {
		doGetRequest(func, stringRes);
	}

	/**
	 * Joins the current millis, siteId and userId as decimal text with no separator. For example,
	 * 1000, 42 and 7 give "1000427". It reads entity, so it must only be called after the null
	 * check.
	 */
	private String getHongbaoId() {
		return String.valueOf(System.currentTimeMillis()) + entity.getSiteId()
				+ entity.getUserId();
	}

	/**
	 * Does nothing when callback is null. Any step other than "create" or "grab" is ignored. The
	 * HongbaoInfo built for "create" sets only the fields the event carries, so count, balance,
	 * sum and state keep their defaults.
	 */
	@Override
	public void notify(RewardResult rewardResult) {
		if (null != callback) {
			if ("create".equals(rewardResult.getStep())) {
				HongbaoInfo hongbaoInfo = new HongbaoInfo();
				hongbaoInfo.setComment(rewardResult.getComment());
				hongbaoInfo.setHongbaoId(rewardResult.getId());
				hongbaoInfo.setUserId(rewardResult.getUserId());
				hongbaoInfo.setUserName(rewardResult.getName());
				hongbaoInfo.setType(rewardResult.getHongbaoType());
				hongbaoInfo.setTimeLimit(rewardResult.getDuration());
				hongbaoInfo.setToUser(rewardResult.getReceiverId());
				hongbaoInfo.setToUserName(rewardResult.getReceiver());
				// A narrowing cast: a long time outside the int range is cut to its low 32 bits,
				// and the same applies to the amount and time casts below.
				hongbaoInfo.setCreatetime((int) rewardResult.getTime());
				callback.onHongbaoComingNotify(hongbaoInfo);
			} else if ("grab".equals(rewardResult.getStep())) {
				GrabInfo grabInfo = new GrabInfo();
				grabInfo.setUserId(rewardResult.getUserId());
				grabInfo.setUserName(rewardResult.getName());
				grabInfo.setMoney((int) rewardResult.getAmount());
				grabInfo.setGrabTime((int) rewardResult.getTime());
				// The packet id and type go to the callback as separate arguments, because
				// GrabInfo has no fields for them here.
				callback.onHongbaoGrabbedNotify(rewardResult.getId(), grabInfo,
						rewardResult.getHongbaoType());
			}
		}
	}

	/**
	 * Returns null before init. Callers check entity first, so a URL never gets a null here from
	 * this path.
	 */
	private String getConfId() {
		if (null == entity) {
			return null;
		}
		// run status 1: use the master room id instead of the webcast id
		if (entity.getRunStatus() == 1) {
			return entity.getMasterRoomId();
		}
		// Any run status other than 1 uses the webcast id.
		return entity.getWebcastId();
	}

}
