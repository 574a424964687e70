package ixdenor.selfiecamera.makeup.photoeditor.constatns;

public interface BaseUrl {
      /**
       * The trailing slash means relative paths are appended without a leading slash.
       */
      String BASE_URL="https://photoapps.example/"  ;

      /**
       * The setting (a Java system property) that points every server the app names at another
       * host, e.g. -Dapp.server=http://127.0.0.1:8080 for the stub server.
       */
      String SERVER_SETTING = "app.server";

      /**
       * The url with its scheme and host replaced by the setting's value when it is set, its path
       * kept; without the setting the url stays as written.
       */
      static String resolve(String url) {
            String server = System.getProperty(SERVER_SETTING);
            if (server == null || server.isEmpty()) {
                  return url;
            }
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            String path = pathStart < 0 ? "/" : url.substring(pathStart);
            return server.replaceAll("/+$", "") + path;
      }
}
