/*
 * Walks the instruction screens in the emulator. It opens Overview, presses Next through each
 * later page and checks how each begins, then confirms the last page has no Next. It backs out to
 * the Main Menu and opens About.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Instructions: six pages that follow one another with Next; About. */
public class InstructionsTest {

	@Test
	public void instructionPagesFollowWithNextAndAboutOpens() throws Exception {
		Phone.start();
		Phone.pick("Instructions");
		Phone.list("Instructions");
		Phone.pick("Overview");
		Phone.waitFor("the overview", () -> Phone.text().startsWith("Aces Omaha - No Limit by Example Games."));
		String[] pages = {"Rules:", "Game Controls:", "Main Menu Options:", "The 'Game Settings' option", "For any issues"};
		for (int i = 0; i < pages.length; i++) {
			Phone.press("Next");
			// start is copied into a final local because a lambda cannot capture the changing loop
			// index.
			final String start = pages[i];
			Phone.waitFor(start, () -> Phone.text().startsWith(start));
		}
		// command returns null when the screen has no such label, so null marks the final page.
		assertNull("the last page has no Next", Phone.command("Next"));
		Phone.press("Back");
		Phone.list("Instructions");
		Phone.press("Back");
		Phone.list("Main Menu");
		Phone.pick("About");
		Phone.showing("About");
		assertTrue(Phone.text().startsWith("Aces Omaha - No Limit\nVersion 1.0.1"));
	}
}
