package relocate.org.objectweb.asm.tree;

import java.util.Map;

import relocate.org.objectweb.asm.MethodVisitor;
import relocate.org.objectweb.asm.Opcodes;

/**
 * A node that represents an LDC instruction.
 *
 */
public class LdcInsnNode extends AbstractInsnNode {

  /** The constant to be loaded on the stack. This parameter must be a non null
   * {@link Integer}, a {@link Float}, a {@link Long}, a {@link Double}, a {@link String},
   * a {@link relocate.org.objectweb.asm.Type} or a {@link relocate.org.objectweb.asm.Handle}. */
  public Object cst;

  /**
   * Constructs a new {@link LdcInsnNode}.
   *
   * @param cst the constant to be loaded on the stack. This parameter must be a non null
   *            {@link Integer}, a {@link Float}, a {@link Long}, a {@link Double}, a
   *            {@link String}, a {@link relocate.org.objectweb.asm.Type} or a
   *            {@link relocate.org.objectweb.asm.Handle}.
   */
  public LdcInsnNode(final Object cst) {
    super(Opcodes.LDC);
    this.cst = cst;
  }

  @Override
  public int getType() {
    return LDC_INSN;
  }

  @Override
  public void accept(final MethodVisitor methodVisitor) {
    // The instruction is visited before its annotations so that type annotations attach to this
    // LDC.
    methodVisitor.visitLdcInsn(cst);
    acceptAnnotations(methodVisitor);
  }

  @Override
  public AbstractInsnNode clone(final Map<LabelNode, LabelNode> clonedLabels) {
    // LDC refers to no labels, so clonedLabels is unused. The constant object is shared with the
    // copy, not duplicated.
    return new LdcInsnNode(cst).cloneAnnotations(this);
  }
}
