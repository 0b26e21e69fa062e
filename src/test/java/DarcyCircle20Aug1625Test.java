/*
 * Runs the real sketch in its own window and checks its fields, pixels and recorded drawing
 * against values worked out here. A subclass records each line() and text() call made during a
 * draw() and hands over the lists once that frame ends, so a test sees one whole frame. Each test
 * starts a fresh sketch and waits two frames, may send mouse presses and wait more frames, then
 * asserts. Teardown disposes the sketch and its window.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

// The sketch started in its window as main() starts it (so: under Xvfb where
// there is no display), and clicked as a user clicks it.
public class DarcyCircle20Aug1625Test {

  // The real sketch, keeping the lines and texts of its last whole draw().
  static class Watched extends DarcyCircle20Aug1625 {
    List<float[]> lines = new ArrayList<float[]>();
    List<String> texts = new ArrayList<String>();
    /**
     * Volatile because the animation thread writes these and the test thread reads them; each
     * frame gets fresh lists, so a reader never sees a list that is still filling.
     */
    volatile List<float[]> drawnLines;
    volatile List<String> drawnTexts;

    public void draw() {
      super.draw();
      // Comes after super.draw(), so the handed-over lists hold the complete frame.
      drawnLines = lines;
      drawnTexts = texts;
      lines = new ArrayList<float[]>();
      texts = new ArrayList<String>();
    }

    public void line(float x1, float y1, float x2, float y2) {
      lines.add(new float[] {x1, y1, x2, y2});
      super.line(x1, y1, x2, y2);
    }

    public void text(String str, float x, float y) {
      texts.add(str);
      super.text(str, x, y);
    }
  }

  Watched sketch = new Watched();
  /**
   * Controls sit right of the field: down squares at x fieldsize+128, up squares at fieldsize+308,
   * rows 30 px apart from y 195.
   */
  int fieldsize = 400;

  @Before
  public void start() throws Exception {
    PApplet.runSketch(new String[] {"DarcyCircle20Aug1625"}, sketch);
    // Two frames make sure drawnLines and drawnTexts are set before any test reads them.
    frames(2);
  }

  @After
  public void stop() {
    sketch.dispose();
    sketch.frame.dispose();
  }

  // waits until the sketch has drawn n more frames
  void frames(int n) throws InterruptedException {
    // Counts from the current frame; polls every 10 ms and fails after 10 seconds.
    int until = sketch.frameCount + n;
    for (long end = System.currentTimeMillis() + 10000; sketch.frameCount < until; Thread.sleep(10)) {
      assertTrue("the sketch stopped drawing", System.currentTimeMillis() < end);
    }
  }

  // a mouse press on the window at (x, y); the sketch handles it after a draw() and draws again
  void click(int x, int y) throws InterruptedException {
    sketch.dispatchEvent(new MouseEvent(sketch, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    // Three frames: one before the press is handled, one redraw, and one more so the recorded
    // lists come from a frame drawn after the change.
    frames(3);
  }

  float[] values() {
    // Same order as the control rows: row 0 is b, row 5 is r.
    return new float[] {sketch.yb, sketch.ym, sketch.ye, sketch.ys, sketch.yc, sketch.yr};
  }

  int index(int code) {
    // Steps over x entries only; it throws past the array end if the code is absent.
    int i = 0;
    while (sketch.originalsketch[i] != code) i += 2;
    return i;
  }

  @Test
  public void startsAndShowsTheFishTheEquationAndTheValues() {
    int[] fish = sketch.originalsketch;
    float maxx = 0;
    // Expects a mirror transform, e.g. (570, 180) becomes (100, 100); the loop stops at the first
    // marker pair.
    for (int i = 0; fish[i] < 9999; i += 2) {
      assertEquals(670 - fish[i], sketch.transformedsketch[i], 0);
      assertEquals(280 - fish[i + 1], sketch.transformedsketch[i + 1], 0);
      maxx = Math.max(maxx, 670 - fish[i]);
    }
    assertEquals(maxx, sketch.picwidth, 0);
    // For example, maxx 200 gives mag 400 / 800 = 0.5.
    assertEquals(fieldsize / (4 * maxx), sketch.mag, 0);
    assertArrayEquals(new float[] {100, 200}, new float[] {sketch.drawnLines.get(0)[0], sketch.drawnLines.get(0)[1]}, 0);

    List<String> texts = sketch.drawnTexts;
    assertTrue(texts.contains("b + mx + e.exp(x) + s.sin(x) + c.cos(x) + ry"));
    assertTrue(texts.contains("down    b = 1.0    up"));
    for (String name : new String[] {"m", "e", "s", "c"}) {
      assertTrue(texts.contains("down    " + name + " = 0.0    up"));
    }
    assertTrue(texts.contains("down    r = 0.0 up"));
    for (int row = 0; row < 6; row++) {
      assertEquals(sketch.color(128), sketch.get(fieldsize + 128, 195 + 30 * row));
      assertEquals(sketch.color(128), sketch.get(fieldsize + 308, 195 + 30 * row));
    }
  }

  @Test
  public void upSquaresStepEachValueAndTheOutlineIsRedrawnByTheEquation() throws Exception {
    for (int row = 0; row < 6; row++) click(fieldsize + 308, 195 + 30 * row);
    // Expected after one up press on each row, starting from b 1 and the rest 0.
    float b = 1.2f, m = 0.2f, e = 0.1f, s = 0.5f, c = 0.5f, r = 0.0005f;
    assertArrayEquals(new float[] {b, m, e, s, c, r}, values(), 1e-6f);
    assertEquals(sketch.color(230), sketch.get(300, 20));

    for (int i = 0; i < index(888888); i += 2) {
      // x is scaled by picwidth, so sin and cos of x·π/2 cover a quarter wave; the y < 9999 check
      // skips the pen-up pair.
      float x = sketch.transformedsketch[i] / sketch.picwidth;
      float y = sketch.transformedsketch[i + 1];
      if (y < 9999) {
        float grown = y * (b + m * x + e * (float) Math.exp(x) + s * (float) Math.sin(x * Math.PI / 2)
            + c * (float) Math.cos(x * Math.PI / 2) + r * y);
        assertEquals(grown, sketch.newsketch[i + 1], 1e-3);
      }
    }
  }

  // fixDec() where the default locale writes a decimal comma

  @Test
  public void theValuesAreShownUnderADecimalCommaLocale() throws Exception {
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      // The frames are drawn under the comma locale; finally restores the default so other tests
      // are unaffected.
      frames(2);
    } finally {
      Locale.setDefault(locale);
    }
    assertTrue(sketch.drawnTexts.contains("down    b = 1.0    up"));
  }

  // the pair 999999,999999 lifts the pen

  @Test
  public void thePenUpPairIsKeptAndNoLineIsDrawnToOrFromIt() {
    int k = index(999999);
    assertArrayEquals(new float[] {999999, 999999}, new float[] {sketch.transformedsketch[k], sketch.transformedsketch[k + 1]}, 0);
    assertArrayEquals(new float[] {999999, 999999}, new float[] {sketch.newsketch[k], sketch.newsketch[k + 1]}, 0);
    // Every endpoint lies in 0..fieldsize, so no line reaches the 999999 coordinates.
    for (float[] line : sketch.drawnLines) {
      for (float v : line) assertTrue(v >= 0 && v <= fieldsize);
    }
  }

  // the pair 888888,888888 ends the picture

  @Test
  public void theEndPairStopsEveryLoop() {
    // With end 20 there are 10 pairs, one of them pen-up: 9 points in two runs give 7 lines,
    // matching 20/2 - 3.
    int end = index(888888);
    assertEquals(888888, sketch.newsketch[end], 0);
    for (int i = end + 2; i < 1000; i++) {
      assertEquals(0, sketch.transformedsketch[i], 0);
      assertEquals(0, sketch.newsketch[i], 0);
    }
    // a line between each two neighbouring points, none across the pen-up pair
    assertEquals(end / 2 - 3, sketch.drawnLines.size());
  }

  // the bounds of mousePressed()

  @Test
  public void aDownClickAtItsBoundLeavesTheValue() throws Exception {
    // y 225 is row 1 (m), already 0, so a down press stays at 0.
    click(fieldsize + 128, 225);
    assertEquals(0, sketch.ym, 0);
    assertTrue(sketch.drawnTexts.contains("down    m = 0.0    up"));
  }

  @Test
  public void aClickBesideTheSquaresChangesNoValue() throws Exception {
    click(fieldsize + 137, 195);
    assertArrayEquals(new float[] {1, 0, 0, 0, 0, 0}, values(), 0);
  }
}
