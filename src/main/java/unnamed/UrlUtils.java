/*
 * Builds a form-encoded query string: each key and value is UTF-8 URL-encoded, joined as key=value
 * with '&'. For example, {"a b": "c"} gives "a+b=c", and an empty map gives "". Pair order follows
 * HashMap iteration.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static String buildQuery(HashMap<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for(Map.Entry<String, String> parameter : parameters.entrySet()) {
            // The separator goes before every pair except the first.
            if(query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
