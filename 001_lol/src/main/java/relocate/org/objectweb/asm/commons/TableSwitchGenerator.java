package relocate.org.objectweb.asm.commons;

import relocate.org.objectweb.asm.Label;

/**
 * A code generator for switch instructions.
 *
 */
public interface TableSwitchGenerator {

  /**
   * Generates the code for a switch case.
   *
   * @param key the switch key corresponding to this case.
   * @param end a label that corresponds to the end of the switch statement. This label can be used
   *     to jump out of the switch, providing the generated code includes a jump instruction.
   */
  void generateCase(int key, Label end);

  /**
   * Generates the code for the default switch case.
   */
  void generateDefault();
}
