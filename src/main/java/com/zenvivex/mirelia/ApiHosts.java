package com.zenvivex.mirelia;

public final class ApiHosts {
  public static final String[] hosts = {
          "primary.host.example",
          "secondary.host.example",
  };

  /**
   * System property with a base URL on this machine (http://127.0.0.1:port/), or several that differ
   * only in host, comma-separated: when set, the API hosts and the absolute URLs the app calls go
   * there instead of the hosts above.
   */
  public static final String BASE_PROPERTY = "mirelia.api.base";

  private static String[] bases() {
    String value = System.getProperty(BASE_PROPERTY);
    return value == null || value.trim().isEmpty() ? null : value.trim().split("\\s*,\\s*");
  }

  /** True when the setting points the app at this machine (then no DNS-over-HTTPS is used). */
  public static boolean isLocal() {
    return bases() != null;
  }

  /** The hosts in rotation order: those of the setting when it is set, else {@link #hosts}. */
  public static String[] hosts() {
    String[] bases = bases();
    if (bases == null) {
      return hosts;
    }
    String[] result = new String[bases.length];
    for (int i = 0; i < bases.length; i++) {
      result[i] = java.net.URI.create(bases[i]).getHost();
    }
    return result;
  }

  /** The API base URL: the first of the setting, else https on the first host. */
  public static String baseUrl() {
    String[] bases = bases();
    return bases == null ? "https://" + hosts[0] + "/" : bases[0].endsWith("/") ? bases[0] : bases[0] + "/";
  }

  /** The port the API hosts listen on. */
  public static int port() {
    java.net.URI base = java.net.URI.create(baseUrl());
    return base.getPort() != -1 ? base.getPort() : "http".equals(base.getScheme()) ? 80 : 443;
  }

  /** An absolute URL the app calls, pointed at the base URL when the setting is set (path and query kept). */
  public static String local(String url) {
    if (bases() == null) {
      return url;
    }
    java.net.URI uri = java.net.URI.create(url);
    String base = baseUrl();
    String rest = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    return base.substring(0, base.length() - 1) + rest;
  }
}
