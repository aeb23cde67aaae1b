/*
 * Talks to an Azkaban server through form POSTs: login obtains a session id that callers then put
 * into execute and cancel requests. Each public method builds an ordered form, postForm encodes
 * it, sends it to the configured base URL plus a path and parses the JSON reply into a map, and
 * the method copies the reply fields it needs into a response object as text. An error that the
 * server reports in its JSON comes back in the response's error field rather than as an exception,
 * except at login.
 */
package td.enterprise.dmp.common.azkaban;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;

import td.enterprise.dmp.common.azkaban.entity.AzkabanCancelFlowRequest;
import td.enterprise.dmp.common.azkaban.entity.AzkabanCancelFlowResponse;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowRequest;
import td.enterprise.dmp.common.azkaban.entity.AzkabanExecuteFlowResponse;
import td.enterprise.dmp.common.azkaban.entity.AzkabanLoginResponse;
import td.enterprise.dmp.common.config.Configuration;
import td.enterprise.dmp.common.exception.BusinessException;

/**
 * Client of the Azkaban AJAX API at azkaban.url, signing in with azkaban.username/password.
 */
public class AzkabanRestUtil {

    /**
     * Shared settings singleton; azkaban.url and the credentials are read from it on each request,
     * not cached here.
     */
    private final Configuration conf = Configuration.getInstance();

    /** Signs in; an error answer or a missing session id is an exception. */
    public AzkabanLoginResponse login() throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("action", "login");
        form.put("username", conf.getConfig("azkaban.username"));
        form.put("password", conf.getConfig("azkaban.password"));
        // Login goes to the root path with an action field, while execute and cancel send ajax
        // fields to /executor.
        Map<String, Object> answer = postForm("/", form);
        String error = text(answer.get("error"));
        String sessionId = text(answer.get("session.id"));
        // Only a blank session.id throws; the error text, when present, only becomes part of the
        // message.
        if (StringUtils.isBlank(sessionId)) {
            throw new BusinessException("Azkaban登录失败：" + (error != null ? error : "未返回session.id"));
        }
        AzkabanLoginResponse response = new AzkabanLoginResponse();
        response.setSessionId(sessionId);
        return response;
    }

    public AzkabanExecuteFlowResponse executeCalculation(AzkabanExecuteFlowRequest request) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("ajax", "executeFlow");
        form.put("session.id", request.getSessionId());
        form.put("project", request.getProject());
        form.put("flow", request.getFlow());
        // A null override map sends no override fields; each entry becomes one field, for example
        // {date=20} gives flowOverride[date]=20, encoded as flowOverride%5Bdate%5D=20.
        if (request.getFlowOverride() != null) {
            for (Map.Entry<String, Object> override : request.getFlowOverride().entrySet()) {
                form.put("flowOverride[" + override.getKey() + "]", text(override.getValue()));
            }
        }
        Map<String, Object> answer = postForm("/executor", form);
        AzkabanExecuteFlowResponse response = new AzkabanExecuteFlowResponse();
        // Fields absent from the reply stay null; callers tell success from failure with
        // failure(), which looks only at error.
        response.setExecid(text(answer.get("execid")));
        response.setError(text(answer.get("error")));
        response.setMessage(text(answer.get("message")));
        return response;
    }

    public AzkabanCancelFlowResponse cancelCalculation(AzkabanCancelFlowRequest request) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("ajax", "cancelFlow");
        form.put("session.id", request.getSessionId());
        form.put("execid", request.getExecid());
        Map<String, Object> answer = postForm("/executor", form);
        AzkabanCancelFlowResponse response = new AzkabanCancelFlowResponse();
        response.setError(text(answer.get("error")));
        response.setMessage(text(answer.get("message")));
        return response;
    }

    /** POSTs the form (null values as empty text) to azkaban.url + path and reads the JSON object answer. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> postForm(String path, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            // The separator goes in only before the second and later fields, so the body never
            // starts with &; keys and values are both URL-encoded as UTF-8.
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(StringUtils.defaultString(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(conf.getConfig("azkaban.url") + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status, reading this stream throws an IOException, so such replies
            // reach the caller as exceptions, not as maps.
            try (InputStream in = connection.getInputStream()) {
                return new ObjectMapper().readValue(in, Map.class);
            }
        } finally {
            // Runs whether the exchange succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Keeps null as null and turns anything else into text, so a numeric execid 42 parsed by
     * Jackson becomes "42".
     */
    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
