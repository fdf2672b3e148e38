import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Direction's rules: the two maps, the offsets, turning, the angle and NO_DIR. */
public class DirectionTest {

  /** Each unit offset maps to its direction and back; longer offsets are clamped or off the lines. */
  @Test
  public void mapsAndOffsets() {
    for (byte d = 0; d < 8; d++) {
      int x = Direction.getX(d), y = Direction.getY(d);
      assertEquals(d, Direction.getDirection(x, y).index());
      assertEquals(d, Direction.getDirection(3*x, 3*y).index());
      assertEquals(d, Direction.getApproxDirection(x, y).index());
    }
    assertEquals(0, Direction.getX(Direction.N));
    assertEquals(-1, Direction.getY(Direction.N));
    assertEquals(Direction.SE, Direction.getDirection(10, 5).index());
    assertEquals(Direction.NO_DIR, Direction.getDirection(2, 1).index());
    assertEquals("No Valid Dir", Direction.getDirection(2, 1).getString());
    assertEquals(Direction.SE, Direction.getApproxDirection(2, 1).index());
    assertEquals(Direction.W, Direction.getApproxDirection(-3, 1).index());
    assertEquals(Direction.N, Direction.getDirection(0, 0).index());
    assertEquals(Direction.N, new Direction((byte) 9).index());
  }

  /** Turning wraps at eight either way; the angle takes the shorter way round. */
  @Test
  public void turningAndAngle() {
    Direction ne = new Direction(Direction.NE);
    assertEquals(Direction.W, ne.getDirWithOffset(-3).index());
    assertEquals(Direction.SE, ne.getDirWithOffset(10).index());
    assertEquals(Direction.NE, ne.getDirWithOffset(0).index());
    Direction d = new Direction(Direction.E);
    d.addOffset(-3);
    assertEquals(Direction.NW, d.index());
    d.invert();
    assertEquals(Direction.SE, d.index());
    assertEquals(90, Direction.angle(new Direction(Direction.N), new Direction(Direction.W)));
    assertEquals(180, new Direction(Direction.NE).angle(new Direction(Direction.SW)));
    assertEquals(45, Direction.angle(new Direction(Direction.NW), new Direction(Direction.N)));
  }
}
