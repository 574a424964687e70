package ixdenor.selfiecamera.makeup.photoeditor.constatns;

public interface BaseUrl {
      /**
       * The trailing slash means relative paths are appended without a leading slash.
       */
      String BASE_URL="https://photoapps.example/"  ;


}
