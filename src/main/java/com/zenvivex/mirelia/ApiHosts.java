package com.zenvivex.mirelia;

public final class ApiHosts {
  public static final String[] hosts = {
          "primary.host.example",
          "secondary.host.example",
  };
}
