// A stand-in for the Moonlander library (GNU Rocket sync for Processing): it plays the soundtrack
// and reads the tracks exported from GNU Rocket (data/syncdata.rocket). It does not connect to a
// GNU Rocket editor, a host program that is not rebuilt here.
package moonlander.library;

import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import processing.core.PApplet;
import processing.data.XML;

public class Moonlander {

  AudioPlayer soundtrack;
  XML tracks;
  double rowLength;
  double time;

  public static Moonlander initWithSoundtrack(PApplet applet, String filename, int bpm, int rowsPerBeat) {
    Moonlander moonlander = new Moonlander();
    moonlander.soundtrack = new Minim(applet).loadFile(filename);
    moonlander.tracks = applet.loadXML("syncdata.rocket");
    moonlander.rowLength = 60.0 / (bpm * rowsPerBeat);
    return moonlander;
  }

  public void start() {
    soundtrack.play();
  }

  public void update() {
    time = soundtrack.position() / 1000.0;
  }

  public double getCurrentTime() {
    return time;
  }

  public double getValue(String name) {
    double row = time / rowLength;
    for (XML track : tracks.getChildren("track")) {
      if (!name.equals(track.getString("name"))) continue;
      XML[] keys = track.getChildren("key");
      int i = 0;
      while (i + 1 < keys.length && keys[i + 1].getDouble("row") <= row) i++;
      double value = keys[i].getDouble("value"), start = keys[i].getDouble("row");
      if (i + 1 == keys.length || row < start) return value;
      double t = (row - start) / (keys[i + 1].getDouble("row") - start);
      int type = keys[i].getInt("interpolation");
      t = type == 1 ? t : type == 2 ? t * t * (3 - 2 * t) : type == 3 ? t * t : 0;
      return value + (keys[i + 1].getDouble("value") - value) * t;
    }
    return 0;
  }
}
