/*
 * Builds Gensee InitParam objects for joining a webcast or training session, taking the domain and
 * session kind from the detail bean's attendee join URL. All four methods parse the URL the same
 * way: a path segment of "webcast" or "training" chooses the ServiceType and which token becomes
 * the join password, and any other segment gives null. Empty domain, live id or nickname also
 * gives null. Exceptions and errors are caught, and the method returns whatever object had been
 * created by then. Only initPcPublishParams also stores its result in the DemoConfig singleton for
 * later readers.
 */
package com.zxy.studentapp.business.live.bean;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.zxy.gensee.utils.DemoConfig;

public class InitParamsProvider {
    /**
     * Chooses the attendee token for webcast and the client attendee token for training, then
     * registers the finished object with DemoConfig before returning it. The login account, login
     * password and K fields are always set to empty strings.
     */
    public InitParam initPcPublishParams(GenssInitBean genssInitBean, GenseeDetailBean DetailBean) {
        InitParam iInitParam = null;
        try {
            InitParam param = null;
            String domain = "";
            String liveId = "";
            String loginAccount = "";
            String loginPwd = "";
            String nickName = "";
            String joinPwd = "";

            String url = DetailBean.getAttendeeJoinUrl();
            String[] urls = url.split("//")[1].split("/");
            String flag = urls[1];
            if ("webcast".equals(flag)) {
                domain = urls[0];
                liveId = DetailBean.getWebCastId();
                nickName = genssInitBean.getName();
                joinPwd = DetailBean.getAttendeeToken();
                // Only empty strings are rejected here. A null name or id from the beans passes
                // this check and is copied into the parameters as null.
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                param = new InitParam();
                // iInitParam is assigned before the setters run, so an exception thrown by a later
                // setter returns this partly filled object instead of null.
                iInitParam = param;
                param.setDomain(domain);
                param.setLiveId(liveId);
                param.setLoginAccount(loginAccount);
                param.setLoginPwd(loginPwd);
                param.setNickName(nickName);
                param.setJoinPwd(joinPwd);
                param.setK("");
                param.setServiceType(ServiceType.WEBCAST);
                param.setUserId(genssInitBean.getUid());
                // Publishing the object through DemoConfig is what separates this method from
                // initPlayerParams, which builds identical fields but keeps them local.
                DemoConfig.getIns().setInitParam(param);
                return param;
            } else if ("training".equals(flag)) {
                domain = urls[0];
                liveId = DetailBean.getWebCastId();
                nickName = genssInitBean.getName();
                joinPwd = DetailBean.getClientAttendeeToken();
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                param = new InitParam();
                iInitParam = param;
                param.setDomain(domain);
                param.setLiveId(liveId);
                param.setLoginAccount(loginAccount);
                param.setLoginPwd(loginPwd);
                param.setNickName(nickName);
                param.setJoinPwd(joinPwd);
                param.setK("");
                param.setServiceType(ServiceType.TRAINING);
                param.setUserId(genssInitBean.getUid());
                DemoConfig.getIns().setInitParam(param);
                return param;
            }
            // Reached when the segment is neither "webcast" nor "training". iInitParam is still
            // null here.
            return iInitParam;
        } catch (Exception e) {
            e.printStackTrace();
            return iInitParam;
        } catch (Throwable e) {
            return iInitParam;
        }
    }

    /**
     * Builds the same fields, with the same token choice, as initPcPublishParams. The result is
     * only returned and is not stored in DemoConfig.
     */
    public InitParam initPlayerParams(GenssInitBean genssInitBean, GenseeDetailBean DetailBean) {
        InitParam iInitParam = null;
        try {
            InitParam param = null;
            String domain = "";
            String liveId = "";
            String loginAccount = "";
            String loginPwd = "";
            String nickName = "";
            String joinPwd = "";


            String url = DetailBean.getAttendeeJoinUrl();
            String[] urls = url.split("//")[1].split("/");
            String flag = urls[1];
            if ("webcast".equals(flag)) {
                domain = urls[0];
                liveId = DetailBean.getWebCastId();
                nickName = genssInitBean.getName();
                joinPwd = DetailBean.getAttendeeToken();
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                param = new InitParam();
                iInitParam = param;
                param.setDomain(domain);
                param.setLiveId(liveId);
                param.setLoginAccount(loginAccount);
                param.setLoginPwd(loginPwd);
                param.setNickName(nickName);
                param.setJoinPwd(joinPwd);
                param.setK("");
                param.setServiceType(ServiceType.WEBCAST);
                param.setUserId(genssInitBean.getUid());

                return param;
            } else if ("training".equals(flag)) {
                domain = urls[0];
                liveId = DetailBean.getWebCastId();
                nickName = genssInitBean.getName();
                joinPwd = DetailBean.getClientAttendeeToken();
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                param = new InitParam();
                iInitParam = param;
                param.setDomain(domain);
                param.setLiveId(liveId);
                param.setLoginAccount(loginAccount);
                param.setLoginPwd(loginPwd);
                param.setNickName(nickName);
                param.setJoinPwd(joinPwd);

                param.setK("");
                param.setServiceType(ServiceType.TRAINING);
                param.setUserId(genssInitBean.getUid());


                return param;
            }
            return iInitParam;
        } catch (Exception e) {
            e.printStackTrace();
            return iInitParam;
        } catch (Throwable e) {
            return iInitParam;
        }
    }


    /**
     * For mobile joining, isOrganizer switches the join password to the organizer token in both
     * branches. Otherwise it uses the attendee token for webcast and the client attendee token for
     * training, matching the other builders.
     */
    public InitParam initMobileParams(GenssInitBean genssInitBean, GenseeDetailBean detailBean, boolean isOrganizer) {
        InitParam iInitParam = null;
        try {
            String jointoken;
            String domain = "";
            String liveId = "";
            String loginAccount = "";
            String loginPwd = "";
            String nickName = "";
            String url = detailBean.getAttendeeJoinUrl();
            String[] urls = url.split("//")[1].split("/");
            String flag = urls[1];
            if ("webcast".equals(flag)) {
                domain = urls[0];
                liveId = detailBean.getWebCastId();
                nickName = genssInitBean.getName();
                jointoken = isOrganizer ? detailBean.getOrganizerToken() : detailBean.getAttendeeToken();//主讲人用主讲令牌

                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                iInitParam = new InitParam();
                iInitParam.setDomain(domain);
                iInitParam.setLiveId(liveId);
                iInitParam.setLoginAccount(loginAccount);
                iInitParam.setLoginPwd(loginPwd);
                iInitParam.setNickName(nickName);
                iInitParam.setJoinPwd(jointoken);
                iInitParam.setK("");
                iInitParam.setServiceType(ServiceType.WEBCAST);
                iInitParam.setUserId(genssInitBean.getUid());

                return iInitParam;
            } else if ("training".equals(flag)) {
                domain = urls[0];
                liveId = detailBean.getWebCastId();
                nickName = genssInitBean.getName();
                // Training attendees use the client attendee token here rather than the plain
                // attendee token used in the webcast branch.
                jointoken = isOrganizer ? detailBean.getOrganizerToken() : detailBean.getClientAttendeeToken();//主讲人用主讲令牌
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                iInitParam = new InitParam();
                iInitParam.setDomain(domain);
                iInitParam.setLiveId(liveId);
                iInitParam.setLoginAccount(loginAccount);
                iInitParam.setLoginPwd(loginPwd);
                iInitParam.setNickName(nickName);
                iInitParam.setJoinPwd(jointoken);
                iInitParam.setK("");
                iInitParam.setServiceType(ServiceType.TRAINING);
                iInitParam.setUserId(genssInitBean.getUid());

                return iInitParam;
            }
            return iInitParam;
        } catch (Exception e) {
            e.printStackTrace();
            return iInitParam;
        } catch (Throwable e) {
            return iInitParam;
        }
    }

    /**
     * Builds parameters for on-demand playback. The caller supplies the user id, nickname and VOD
     * password directly instead of reading them from GenssInitBean. No join password or K value is
     * set.
     */
    public InitParam initVodeParams(GenseeDetailBean detailBean, long userId, String username, String vodPwd, String liveID) {
        InitParam iInitParam = null;
        try {
            String domain = "";
            String liveId = "";
            String loginAccount = "";
            String loginPwd = "";
            String nickName = "";
            String url = detailBean.getAttendeeJoinUrl();
            String[] urls = url.split("//")[1].split("/");
            String flag = urls[1];
            if ("webcast".equals(flag)) {
                domain = urls[0];
                liveId = detailBean.getWebCastId();
                nickName = username;

                // The emptiness check covers the detail bean's webcast id and the username
                // argument. The liveID argument, which is the value stored below, is not checked.
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                iInitParam = new InitParam();
                iInitParam.setDomain(domain);
                // The stored live id comes from the liveID argument, not from
                // detailBean.getWebCastId(). The local liveId only takes part in the check above.
                iInitParam.setLiveId(liveID);
                iInitParam.setLoginAccount(loginAccount);
                iInitParam.setLoginPwd(loginPwd);
                // The VOD password replaces the join password that the live builders set, and it
                // is copied as given, even when it is null or empty.
                iInitParam.setVodPwd(vodPwd);
                iInitParam.setNickName(nickName);

                iInitParam.setServiceType(ServiceType.WEBCAST);
                iInitParam.setUserId(userId);
                return iInitParam;
            } else if ("training".equals(flag)) {
                domain = urls[0];
                liveId = detailBean.getWebCastId();
                nickName = username;
                if ("".equals(domain) || "".equals(liveId) || "".equals(nickName)) {
                    return null;
                }
                iInitParam = new InitParam();
                iInitParam.setDomain(domain);
                iInitParam.setLiveId(liveID);
                iInitParam.setLoginAccount(loginAccount);
                iInitParam.setLoginPwd(loginPwd);
                iInitParam.setVodPwd(vodPwd);
                iInitParam.setNickName(nickName);

                // Identical to the webcast branch apart from the service type. The URL segment
                // alone decides between WEBCAST and TRAINING for playback.
                iInitParam.setServiceType(ServiceType.TRAINING);
                iInitParam.setUserId(userId);

                return iInitParam;
            }
            // Reached only for an unrecognised service segment, so this returns null.
            return iInitParam;
        } catch (Exception e) {
            e.printStackTrace();
            return iInitParam;
        } catch (Throwable e) {
            return iInitParam;
        }
    }


}
