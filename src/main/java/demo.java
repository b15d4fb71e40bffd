/*
 * Renders a 3D pong-style scene with Processing, driven by Moonlander timeline tracks. Each frame,
 * draw advances the timeline and sets the camera and three directional lights from tracks. It then
 * calls draw_space, which clears the background and centers the origin, and draw_field, which
 * rotates the field and draws the cube and both paddles. The cube's position and velocity fields
 * persist across frames and are changed only by draw_cube, which must run before draw_bar so the
 * paddles chase the updated position.
 */
import moonlander.library.Moonlander;

import processing.core.PApplet;

public class demo extends PApplet {

  // optional: defaultSoundtrack =  .mp3 or .ogg file (needs to be in data folder), defaultBPM = beats per minute,defaultRowsPerBeat = rows on timeline (.rocket)
  Moonlander moonlander;

  int CANVAS_WIDTH = 1920; 
  int CANVAS_HEIGHT = 1080;

  public void settings() {
    // P3D is required for camera, lights and box.
    size(displayWidth, displayHeight, P3D);    
  }

  public void setup() {
    // Every getValue track below is read from this timeline (128 BPM, 4 rows per beat).
    moonlander = Moonlander.initWithSoundtrack(this, "auquid.mp3", 128, 4);
    rectMode(CENTER);
    moonlander.start();
  }
  /**
   * The cube bounces within x in [-350, 350] and y in [-275, 275].
   */
  float x=0;
  float y=0;
  float y_p1=0;
  float y_p2=0;
  int vy_p1=10;
  int vy_p2=10;
  int vx=8;
  int vy=8;
  int y_min= -275;
  int y_max= 275;
  int x_left= -350;
  int x_right= 350;
  public void draw_cube(int time, float rot) {
    pushMatrix();             
    // The bounce fires only once the cube is already past a bound, so it overshoots by one step:
    // x=352 with vx=8 turns into vx=-8, and x becomes 344.
    if (y<y_min || y> y_max) {

      vy=vy*-1;
    }
    if (x<x_left || x> x_right) {
      vx=vx*-1;
    }
    x+=vx;
    y+=vy;
    translate(x, y, 0);
    rotate((float) moonlander.getValue("Cube_rotation"));
    translate(0, 0, (float) moonlander.getValue("cubeZ"));
    stroke((float) moonlander.getValue("cube_Stroke"));
    box(30);
    popMatrix();
  }
  public void draw_bar(int time, int side) {   
    pushMatrix();
    // Paddle 1 moves only while the cube heads toward +x, stepping 10 units toward its y; at equal
    // y it keeps its last direction.
    if (side==1) {
      if (vx>0) {
        if (y>y_p1) {
          vy_p1=abs(vy_p1);
        }
        if (y<y_p1) {
          vy_p1=abs(vy_p1)*-1;
        }
        y_p1=y_p1+vy_p1;
      }
      // -x_left+50 = 400, just outside the right bound; paddle 2 sits at -400.
      translate(-x_left+50, y_p1);
    }
    if (side==2) {
      if (vx<0) {
        if (y>y_p2) {
          vy_p2=abs(vy_p2);
        }
        if (y<y_p2) {
          vy_p2=abs(vy_p2)*-1;
        }
        y_p2=y_p2+vy_p2;
      }
      translate(-x_right-50, y_p2);
    }
    fill(255);
    box(30, 150, 30);            
    popMatrix();
  }

  public void draw_field(int x, int y, int z, int time) {
    pushMatrix();
    rotate((float) moonlander.getValue("field_rotationZ"));
    draw_cube(time, 0);
    draw_bar(time, 1);
    draw_bar(time, 2);    
    popMatrix();
  }

  public void draw_space(int time) {
    background( (int) moonlander.getValue("red_background"), (int) moonlander.getValue("green_background"), (int) moonlander.getValue("blue_background") );
    // The field's coordinates are centered here, so the field rotation pivots on the canvas
    // center.
    translate(width/2, height/2, 0);
    draw_field(0, 0, 0, time);
  }

  public void draw() {

    moonlander.update();
    int time= (int) moonlander.getCurrentTime();
    float cameraDist = (float) moonlander.getValue("cam_dist");
    float cameraRotationX = (float) moonlander.getValue("cam_rotationX");
    float cameraRotationY = (float) moonlander.getValue("cam_rotationY");
    float cameraRotationZ = (float) moonlander.getValue("cam_rotationZ");
    camera(width/2, height/2, cameraDist, 
      width/2, height/2, 0, 
      0.0f, 1.0f, 0.0f);
    rotateX(cameraRotationX);
    rotateY(cameraRotationY);
    rotateZ(cameraRotationZ);
    float r1 = (float) moonlander.getValue("dir_light1red");
    float g1 = (float) moonlander.getValue("dir_light1green");
    float b1 = (float) moonlander.getValue("dir_light1blue");
    float r2 = (float) moonlander.getValue("dir_light2red");
    float g2 = (float) moonlander.getValue("dir_light2green");
    float b2 = (float) moonlander.getValue("dir_light2blue");
    float r3 = (float) moonlander.getValue("dir_light3red");
    float g3 = (float) moonlander.getValue("dir_light3green");
    float b3 = (float) moonlander.getValue("dir_light3blue");

    directionalLight(r1, g1, b1, 0, 1, -1);
    directionalLight(r2, g2, b2, 1, -1, 1);
    directionalLight(r3, g3, b3, 1, 1, 0);
    draw_space(time);     
    // Integer times 24–29 and 41–49 show overlays.
    if (time>23 && time<30) {
      textSize(32);     
      fill(0, 102, 153);
      text("kiitti Aarne :3", 10, 60);
    } else if (time>40 && time<50) 
    {
      textSize(32);    
      // This first line takes the white fill last set by draw_bar.
      text("pinkiponki  ", 10, 30);    
      fill(0, 102, 153);
      text("sealark && bluefin", 10, 50);

      fill(0, 102, 153, 51);
    }
  }
  public static void main(String[] args) { 
    // Any command-line arguments are appended after the full-screen defaults.
    String[] appletArgs = { "--full-screen", "--bgcolor=#666666", "--hide-stop", "demo" };
    if (args != null) {
      PApplet.main(concat(appletArgs, args));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
