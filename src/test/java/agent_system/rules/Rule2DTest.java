package agent_system.rules;

import junit.framework.TestCase;

/**
 * Testclass for the Rule class. All Methods are tested if the valid fixed data is given.
 * 
 */
public class Rule2DTest extends TestCase
{

    // fixed for all 4 tests
    private static Rule2D rule = new Rule2D();

    private static String name = "rulename";

    private static int priority = 100;

    private static Precondition2D pre = new Precondition2D();

    private static Action2D action;

    /**
     * Creates the action and fills the rule with the fixed data.
     */
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        // A new Action2D is set on every setUp, so testGetAction only checks that some action is
        // present.
        Rule2DTest.action = new Action2D();
        // rule is static and shared by all four tests, so it is refilled before each one and no
        // test depends on the order the tests run in.
        Rule2DTest.rule.setName(Rule2DTest.name);
        Rule2DTest.rule.setPriority(Rule2DTest.priority);
        Rule2DTest.rule.setPrecondition(Rule2DTest.pre);
        Rule2DTest.rule.setAction(Rule2DTest.action);
    }

    public void testGetName()
    {
        assertEquals(Rule2DTest.name, Rule2DTest.rule.getName());
    }

    public void testGetPrecondition()
    {
        assertNotNull(Rule2DTest.rule.getPrecondition());
    }

    public void testGetPriority()
    {
        assertEquals(Rule2DTest.priority, Rule2DTest.rule
            .getPriority());
    }

    public void testGetAction()
    {
        assertNotNull(Rule2DTest.rule.getAction());
    }
}
