package stubs.trade;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the replacement for the trade module's servers (see TradeServer), run by the tests and the start command:
 * the report servlet, POST /ospinterface/httpReportServlet on port 10811 (trade.example and
 * z.trading-service.example). A request is {@code <TPME><REQ name=".." security_no1=".." security_no2="..">..</REQ>}
 * with security_no2 = lower hex of AES/ECB/PKCS5(security_no1, securityKey); a reply is
 * {@code <TPME><REP retcode=".." message="..">..</REP></TPME>}, retcode "1" for success.
 * <ul>
 * <li>get_environmental_link: RESULTLIST of P_SYSTEM_VERSION versionid/versionname, P_SYSTEM_ENVIRONMENT
 * id/name/verify, P_SYSTEM_ENVIRONMENT_LINK id/linkname/isdefault ("1" or "0")/urltrade/urlfund/urlnotice/urlsettle.</li>
 * <li>get_member_status (MODULE, MEMBERNO, ENVIRONMENTID, CUSTOMERNO, VERSIONID): "1" when the environment holds the
 * member and the account belongs to both; else -1 (unknown environment), -2 (member), -3 (account).</li>
 * </ul>
 * A failed security check answers -9.
 */
final class ReportServlet {
    private final TradeData data;

    ReportServlet(TradeData data) {
        this.data = data;
    }

    synchronized String answer(byte[] body) {
        Element req;
        try {
            req = TradeServer.request(body);
        } catch (Exception e) {
            return TradeServer.reply("-9", "请求格式错误", "");
        }
        if (!secure(req.getAttribute("security_no1"), req.getAttribute("security_no2"))) {
            return TradeServer.reply("-9", "安全校验失败", "");
        }
        String name = req.getAttribute("name");
        if ("get_environmental_link".equals(name)) {
            return environmentLinks();
        }
        if ("get_member_status".equals(name)) {
            return memberStatus(TradeServer.child(req, "MEMBERNO"), TradeServer.child(req, "ENVIRONMENTID"),
                    TradeServer.child(req, "CUSTOMERNO"), TradeServer.child(req, "VERSIONID"));
        }
        return TradeServer.reply("-9", "不支持的请求：" + name, "");
    }

    private boolean secure(String token, String check) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(data.securityKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return !token.isEmpty() && TradeServer.hex(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)))
                    .equalsIgnoreCase(check);
        } catch (Exception e) {
            return false;
        }
    }

    private String environmentLinks() {
        StringBuilder b = new StringBuilder("<RESULTLIST>");
        for (TradeData.Version v : data.versions) {
            b.append("<P_SYSTEM_VERSION versionid=\"").append(TradeServer.esc(v.id)).append("\" versionname=\"")
                    .append(TradeServer.esc(v.name)).append("\">");
            for (TradeData.Environment e : v.environments) {
                b.append("<P_SYSTEM_ENVIRONMENT id=\"").append(TradeServer.esc(e.id)).append("\" name=\"")
                        .append(TradeServer.esc(e.name)).append("\" verify=\"").append(TradeServer.esc(e.verify))
                        .append("\">");
                for (TradeData.Link l : e.links) {
                    b.append("<P_SYSTEM_ENVIRONMENT_LINK id=\"").append(TradeServer.esc(l.id))
                            .append("\" linkname=\"").append(TradeServer.esc(l.name))
                            .append("\" isdefault=\"").append(l.isDefault ? "1" : "0")
                            .append("\" urltrade=\"").append(TradeServer.esc(l.trade))
                            .append("\" urlfund=\"").append(TradeServer.esc(l.fund))
                            .append("\" urlnotice=\"").append(TradeServer.esc(l.notice))
                            .append("\" urlsettle=\"").append(TradeServer.esc(l.settle)).append("\"/>");
                }
                b.append("</P_SYSTEM_ENVIRONMENT>");
            }
            b.append("</P_SYSTEM_VERSION>");
        }
        return TradeServer.reply("1", "", b.append("</RESULTLIST>").toString());
    }

    private String memberStatus(String member, String environmentId, String customer, String versionId) {
        TradeData.Environment env = null;
        for (TradeData.Version v : data.versions) {
            if (v.id.equals(versionId)) {
                for (TradeData.Environment e : v.environments) {
                    if (e.id.equals(environmentId)) {
                        env = e;
                    }
                }
            }
        }
        if (env == null) {
            return TradeServer.reply("-1", "交易环境不存在", "");
        }
        if (!env.members.contains(member)) {
            return TradeServer.reply("-2", "会员编号无效", "");
        }
        TradeData.Account a = data.account(customer);
        if (a == null || !a.environment.equals(env.id) || !a.member.equals(member)) {
            return TradeServer.reply("-3", "交易账号不存在", "");
        }
        return TradeServer.reply("1", "", "");
    }
}
