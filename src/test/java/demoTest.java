/*
 * JUnit tests that launch the demo sketch once, full screen, through an anonymous subclass that
 * records every text call and every frame's motion state, then check its renderer, soundtrack
 * timing, scene settings, cube and paddle motion, and credit timing. The start method must finish
 * before any test, since it waits for 150 recorded frames.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;
import processing.opengl.PGraphicsOpenGL;

public class demoTest {

  /**
   * Copy-on-write lists, because the sketch thread appends while test threads read.
   */
  static List<String> credits = new CopyOnWriteArrayList<>();
  static List<float[]> frames = new CopyOnWriteArrayList<>();
  static demo sketch = new demo() {
    public void text(String str, float x, float y) {
      // Time is cut to whole seconds, so text drawn at 24.7 s is stored as "24 kiitti Aarne :3".
      credits.add((int) moonlander.getCurrentTime() + " " + str);
      super.text(str, x, y);
    }
    public void draw() {
      super.draw();
      // Layout per frame: 0 x, 1 y, 2 vx, 3 y_p1, 4 y_p2.
      frames.add(new float[] { x, y, vx, y_p1, y_p2 });
    }
  };

  @BeforeClass
  public static void start() throws Exception {
    PApplet.runSketch(new String[] { "--full-screen", "--bgcolor=#666666", "--hide-stop", "demo" }, sketch);
    while (frames.size() < 150) Thread.sleep(100);
  }

  @Test
  public void startsFullScreenInP3D() {
    assertTrue(sketch.sketchFullScreen());
    assertEquals(PApplet.P3D, sketch.sketchRenderer());
    assertEquals(sketch.displayWidth, sketch.width);
  }

  @Test
  public void timelineFollowsTheSoundtrackAndReadsTheTracks() throws Exception {
    double before = sketch.moonlander.getCurrentTime();
    Thread.sleep(1000);
    double t1 = sketch.moonlander.getCurrentTime();
    double rotation = sketch.moonlander.getValue("Cube_rotation");
    // Reading the time before and after getValue brackets the row the value came from.
    double t2 = sketch.moonlander.getCurrentTime();
    assertEquals(1, t1 - before, 0.3);
    // Cube_rotation: 0 at row 0 to 32 at row 512, a minute on
    assertTrue(t1 / 60 * 32 - 1e-6 <= rotation && rotation <= t2 / 60 * 32 + 1e-6);
  }

  @Test
  public void sceneTakesItsTracksValues() {
    PGraphicsOpenGL g = (PGraphicsOpenGL) sketch.g;
    assertEquals(1000, g.cameraZ, 0);
    assertEquals(1, g.lightDiffuse[0], 0);
    assertEquals(0xff14143c, g.backgroundColor);
    assertEquals(0xffffffff, g.strokeColor);
  }

  @Test
  public void cubeBouncesAndThePaddleOnItsWayFollowsIt() {
    float[] last = frames.get(0);
    for (float[] f : frames.subList(1, 150)) {
      assertTrue(Math.abs(f[0]) <= 358 && Math.abs(f[1]) <= 283);
      // The paddle not selected by the sign of vx must stay unchanged between frames.
      assertEquals(f[2] > 0 ? last[4] : last[3], f[2] > 0 ? f[4] : f[3], 0);
      // Example: last y_p1 100, y 150 gives 110.
      if (f[1] != last[3] && f[2] > 0) assertEquals(last[3] + Math.signum(f[1] - last[3]) * 10, f[3], 0);
      last = f;
    }
  }

  /**
   * The timeout bounds the wait for 51 s of soundtrack.
   */
  @Test(timeout = 90000)
  public void creditsShowAtTheirTimes() throws Exception {
    while (sketch.moonlander.getCurrentTime() < 51) Thread.sleep(500);
    assertTrue(credits.contains("24 kiitti Aarne :3") && credits.contains("29 kiitti Aarne :3"));
    assertTrue(credits.contains("41 pinkiponki  ") && credits.contains("49 sealark && bluefin"));
    // Every recorded credit must fall in its window: seconds 24–29 or 41–49.
    for (String c : credits) assertTrue(c, c.matches("2[4-9] kiitti Aarne :3|4[1-9] (pinkiponki  |sealark && bluefin)"));
  }
}
